/*
 * Holds the configuration shared by the file access beans in two records: FileDetails for
 * location, type and base directory, and DbDetails for the table, its columns and the connection.
 * The setters check their input and throw FileAccessException with a bundle message. Setters that
 * take an access argument pick the destination wording for ACCESSUPLOAD and the source wording
 * otherwise. setBaseDir must run before a file system transfer, because the location is resolved
 * under the base directory it reads.
 */
package oracle.jsp.webutil.fileaccess;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jsp.dbutil.ConnBean;

/**
 * Settings shared by the file access beans: where the files are kept (a directory under the base
 * directory of WEB-INF/fileaccess.properties, or a database table), their type, and the names of
 * the files last handled.
 */
public class HttpFileAccessBean
{
  /** Access mode of the location setters: the location is an upload destination. */
  public static final int ACCESSUPLOAD = 0;

  /**
   * The records are package-visible, so classes in the package read them directly; they start as
   * file system and binary.
   */
  FileDetails fd = new FileDetails();
  DbDetails dd = new DbDetails();
  Enumeration fileNames;

  /**
   * @param type "filesystem" or "database", in any case.
   * @param access ACCESSUPLOAD for a destination, else a source.
   */
  public void setLocationType(String type, int access) throws FileAccessException
  {
    // Matching ignores case, so "DataBase" selects 1; null or any other text throws with the
    // access-specific key.
    if ("filesystem".equalsIgnoreCase(type))
      fd.locationType = 0;
    else if ("database".equalsIgnoreCase(type))
      fd.locationType = 1;
    else
      throw new FileAccessException(FileAccessUtil.formatErrorMessage(
                  access == ACCESSUPLOAD ? "INVALID_DESTINATION_TYPE" : "INVALID_SOURCE_TYPE", type));
  }

  /**
   * @param type 0 (filesystem) or 1 (database).
   */
  public void setLocationType(int type, int access) throws FileAccessException
  {
    // Example: 2 with ACCESSUPLOAD reports INVALID_DESTINATION_TYPE_BOOL with 2, and the stored
    // type is left unchanged.
    if (type != 0 && type != 1)
      throw new FileAccessException(FileAccessUtil.formatErrorMessage(
                  access == ACCESSUPLOAD ? "INVALID_DESTINATION_TYPE_BOOL" : "INVALID_SOURCE_TYPE_BOOL",
                  Integer.valueOf(type)));
    fd.locationType = type;
  }

  public String getLocationType()
  {
    // Returns the number as text, "0" or "1", not a word the String setter accepts.
    return String.valueOf(fd.locationType);
  }

  /**
   * @param location directory under the base directory, or the prefix of the database rows.
   */
  public void setLocation(String location, int access) throws FileAccessException
  {
    // Only null is refused, and its message shows {0} as null; an empty string is accepted.
    if (location == null)
      throw new FileAccessException(FileAccessUtil.formatErrorMessage(
                  access == ACCESSUPLOAD ? "INVALID_DESTINATION" : "INVALID_SOURCE", location));
    fd.location = location;
  }

  public String getLocation()
  {
    return fd.location;
  }

  public void setFileType(String fileType) throws FileAccessException
  {
    // Same matching as setLocationType: case is ignored, and null or unknown text throws
    // INVALID_FILE_TYPE.
    if ("character".equalsIgnoreCase(fileType))
      fd.fileType = 0;
    else if ("binary".equalsIgnoreCase(fileType))
      fd.fileType = 1;
    else
      throw new FileAccessException(FileAccessUtil.formatErrorMessage("INVALID_FILE_TYPE", fileType));
  }

  public void setFileType(int fileType) throws FileAccessException
  {
    if (fileType != 0 && fileType != 1)
      throw new FileAccessException(FileAccessUtil.formatErrorMessage(
                  "INVALID_FILE_TYPE_INT", Integer.valueOf(fileType)));
    fd.fileType = fileType;
  }

  public String getFileType()
  {
    // Any value other than 0 reads as binary; the setters keep the value to 0 or 1.
    return fd.fileType == 0 ? "character" : "binary";
  }

  public void setTable(String table) throws FileAccessException
  {
    // checkName rejects null and blank names but stores the value untrimmed.
    dd.table = checkName(table, "TABLE_NAME_NULL");
  }

  public String getTable()
  {
    return dd.table;
  }

  public void setPrefixColumn(String prefix) throws FileAccessException
  {
    dd.prefixColumn = checkName(prefix, "PREFIXCOL_NAME_NULL");
  }

  public String getPrefixColumn()
  {
    return dd.prefixColumn;
  }

  public void setFileNameColumn(String fileName) throws FileAccessException
  {
    dd.fileNameColumn = checkName(fileName, "FILENAMECOLL_NAME_NULL");
  }

  public String getFileNameColumn()
  {
    return dd.fileNameColumn;
  }

  public void setDataColumn(String dataName) throws FileAccessException
  {
    dd.dataColumn = checkName(dataName, "DATANAMECOLL_NAME_NULL");
  }

  public String getDataColumn()
  {
    return dd.dataColumn;
  }

  public void setConnBean(ConnBean connBean)
  {
    dd.connBean = connBean;
  }

  /**
   * At upload a connection set here takes precedence over the ConnBean and is never closed by the
   * parser.
   */
  public void setConnection(Connection conn)
  {
    dd.connection = conn;
  }

  /**
   * Reads the base directory from the fileaccess.basedir entry of WEB-INF/fileaccess.properties.
   */
  public void setBaseDir(ServletContext s, HttpServletRequest r) throws FileAccessException
  {
    Properties props = new Properties();
    // The file is read from the web application's resources on each call.
    try (InputStream in = s.getResourceAsStream("/WEB-INF/fileaccess.properties"))
    {
      // Throwing here sends a missing file to the same error as a failed read.
      if (in == null)
        throw new IOException();
      props.load(in);
    }
    catch (IOException e)
    {
      throw new FileAccessException(FileAccessUtil.formatErrorMessage("ERROR_OPENING_PROP_FILE"));
    }
    String dir = props.getProperty("fileaccess.basedir");
    if (dir == null || dir.trim().length() == 0)
      throw new FileAccessException(FileAccessUtil.formatErrorMessage("NO_BASE_DIR"));
    // The path is trimmed but otherwise used as given; java.io.File resolves a relative path
    // against the working directory.
    fd.baseDir = new File(dir.trim());
  }

  public Enumeration getFileNames()
  {
    return fileNames;
  }

  private static String checkName(String name, String key) throws FileAccessException
  {
    // Example: "  " fails, while " t " passes and is stored as " t ".
    if (name == null || name.trim().length() == 0)
      throw new FileAccessException(FileAccessUtil.formatErrorMessage(key));
    return name;
  }
}
