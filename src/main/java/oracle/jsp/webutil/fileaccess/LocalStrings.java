/*
 * Supplies the English messages that FileAccessUtil formats for every FileAccessException, keyed
 * by the literal key strings used in the throwing code.
 */
package oracle.jsp.webutil.fileaccess;

import java.util.ListResourceBundle;

/**
 * PUBLIC - English strings, the base bundle of fileaccess.
 */
public class LocalStrings extends ListResourceBundle 
{
    /**
     * Each value is a MessageFormat pattern. {0}, {1} and {2} are filled by formatErrorMessage,
     * and the doubled apostrophe in isn''t prints as a single one. The leading spaces and trailing
     * newlines are part of the exception messages that callers get. A key spelled differently from
     * its caller fails only at lookup time, with MissingResourceException.
     */
    static final Object[][] contents = 
    {
      {"NULL_SAVE_DIR", " Upload directory must not be null\n"},
      {"NOT_A_DIRECTORY", " {0} is not a directory \n"},
      {"DIR_NOT_WRITABLE", " {0} is not a writable directory \n"},
      {"UNSPECIFIED_SEPARATION_BOUNDRY"," Separation boundary was not specified \n"},
      {"FORM_UNEXPECTED_END"," Corrupt form data: premature ending \n"},
      {"FORM_NO_LEADING_BOUNDRY"," Corrupt form data: no leading boundary \n"},
      {"CORRUPT_DISPOSITION"," Content disposition corrupt: {0} \n"},
      {"INVALID_DISPOSITION"," Invalid content disposition: {0} \n"},
      {"NOT_MULTIPART_FORM"," Posted content type isn''t multipart/form-data \n"},
      {"ERROR_WRITING_FILE"," Unable to write file {0}. Check permissions and disk space \n"},
      {"CANNOT_CONNECT"," Unable to connect to {0} as {1} \n"},
      {"CONNECTION_CLOSED"," The given connection is closed \n"},
      {"TABLE_NAME_NULL"," Table name is null or empty \n"},
      {"PREFIXCOL_NAME_NULL"," Prefix name column is null or empty \n"},
      {"FILENAMECOLL_NAME_NULL"," File name column is null or empty \n"},
      {"DATANAMECOLL_NAME_NULL"," Data name column is null or empty \n"},
      {"INVALID_DIR"," Directory {0} not found.\n"},
      {"ERROR_WRITING_LOB"," Unable to write large object {0}: {1}: {2}\n"},
      {"FILE_EXISTS"," {0} already exists \n"},
      {"INVALID_DESTINATION"," {0} is an invalid value for destination.\n"},
      {"INVALID_DESTINATION_TYPE"," {0} is an invalid value for destinationType. It must be filesystem or database.\n"},
      {"INVALID_DESTINATION_TYPE_BOOL"," {0} is an invalid value for destinationType. It must be 0 for filesystem or 1 for database.\n"},
      {"INVALID_SOURCE"," {0} is an invalid value for source.\n"},
      {"INVALID_SOURCE_TYPE"," {0} is an invalid value for sourceType. It must be filesystem or database.\n"},
      {"INVALID_SOURCE_TYPE_BOOL"," {0} is an invalid value for sourceType. It must be 0 for filesystem or 1 for database.\n"},
      {"INVALID_FILE_TYPE"," {0} is an invalid value for fileType. It must be character or binary.\n"},
      {"INVALID_FILE_TYPE_INT"," {0} is an invalid value for fileType. It must be 0 for character or 1 for binary.\n"},
      {"INVALID_OVERWRITE"," {0} is an invalid value for overwrite. It must be TRUE or FALSE.\n"},
      {"ERROR_OPENING_PROP_FILE"," Unable to open the properties file. Create fileaccess.properties in the WEB-INF directory; see the example for its format.  \n"},
      {"NO_BASE_DIR","Unable to get the base directory from the properties file. \n"}
    };

   /**
    * Returns the shared array itself, which ListResourceBundle uses to build its key lookup.
    */
   public Object[][] getContents() 
   { 
       return contents;
   }
}
