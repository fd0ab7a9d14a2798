package oracle.jsp.webutil.fileaccess;

import java.sql.Connection;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jsp.dbutil.ConnBean;

/**
 * The HttpUploadBean is an implementation of HttpFileAccesBean for uploading files
 * and file contents using HTML Form-based file transfer.
 */
public class HttpUploadBean extends HttpFileAccessBean 
{
  /**
   * One parser per bean instance. upload() and getParameter() both use it, so parameters read
   * later come from the request this bean last uploaded.
   */
  FormBasedUpload fbu = new FormBasedUpload();

  /**
   * Public no-argument constructor so a JSP can create the bean with useBean; all settings arrive
   * through the setters.
   */
  public HttpUploadBean()
  {    
  }

  /**
   * Load files.
   */
  public void upload(HttpServletRequest request)
                     throws FileAccessException
  {
    try
    {
      // A null request is ignored without an error, and fileNames keeps whatever value it had
      // before.
      if(request != null)
      {
        // The file details are handed over before every upload, so setter changes made since the
        // last call take effect.
        fbu.setFileDetails(fd);
        // 1 = database destination
        if(fd.locationType == 1)
          fbu.setDbDetails(dd);
                    
        fbu.upload(request);
        fileNames = fbu.getFileNames();
      }
    }
    catch(FileAccessException fae)
    {
      // Every failure leaves this method as a FileAccessException built from the original message
      // only.
      throw new FileAccessException(fae.getMessage());
    }
    catch(Exception e)
    {
      // Any other exception from the parser is converted the same way; its message may be null.
      throw new FileAccessException(e.getMessage());
    }
  }

  /** 
   * Set the value for overwrite. It should be true or false.
   *
   * @param overWrite true/false.
   */
  public void setOverwrite(String overWrite) throws FileAccessException
  {     
    // An unset or empty value turns overwrite on. Matching is case-insensitive, so "TRUE" and
    // "True" are accepted.
    if(overWrite == null || overWrite.length() == 0 || 
                                       (overWrite.equalsIgnoreCase("true")))
    {
      fd.setOverwrite(true); 
    }
    else if ((overWrite.equalsIgnoreCase("false")))
    {
      fd.setOverwrite(false);
    }
    else 
    {
      // Any other value is rejected before fd is touched, so the previous overwrite setting
      // remains.
      throw new FileAccessException (FileAccessUtil.formatErrorMessage(
                  "INVALID_OVERWRITE", overWrite));
    }    
  }

  /** 
   * Set the value for overwrite. It should be true or false.
   *
   * @param overWrite true/false.
   */
  public void setOverwrite(boolean overWrite) 
  {     
    fd.setOverwrite(overWrite); 
  }

  /** 
   * Set the type of repository, where dirs/files to be uploaded, 
   * should be below. It should be database or filesystem.
   *
   * @param type 0/1 or database/filesystem.
   */
  public void setDestinationType(String type) throws FileAccessException
  {    
    // ACCESSUPLOAD tells the shared setter that this value is an upload destination, not a source.
    setLocationType(type, HttpFileAccessBean.ACCESSUPLOAD);
  }

  /** 
   * Set the type of repository, where dirs/files to be uploaded, 
   * should be below. It should be database or 
   * filesystem - 1 (database) or 0 (filesystem).
   *
   * @param type.
   */
  public void setDestinationType(int type) throws FileAccessException
  {    
    setLocationType(type, HttpFileAccessBean.ACCESSUPLOAD);
  }

  /**
   * Set the destination directory to which the files should be uploaded.
   * 
   * @param dest file system path 
   */
  public void setDestination(String dest) throws FileAccessException
  {    
    setLocation(dest, HttpFileAccessBean.ACCESSUPLOAD);
  }

  /** 
   * Set the file type. It should be character or binary.
   *
   * @param fileType character/binary.
   */
  public void setFileType(String fileType) throws FileAccessException 
  {
    super.setFileType(fileType);
  }

  /** 
   * Set the file type. It should be character or binary.
   *
   * @param fileType 0/1.
   */
  public void setFileType(int fileType) throws FileAccessException 
  {
    super.setFileType(fileType);
  }

  /** 
   * Set table name where file names are contained. 
   *
   *  @param table tableName
   */
  public void setTable(String table) throws FileAccessException 
  {
    super.setTable(table);
  }

  /** 
   * @param prefix column name
   */
  public void setPrefixColumn(String prefix) throws FileAccessException
  {
    super.setPrefixColumn(prefix);      
  }

  /** 
   * @param fileName columnName
   */
  public void setFileNameColumn(String fileName) throws FileAccessException
  {
    super.setFileNameColumn(fileName);      
  }

  /** 
   * @param dataName columnName
   */
  public void setDataColumn(String dataName) throws FileAccessException
  {
    super.setDataColumn(dataName);      
  }                                     

  public void setConnection(ConnBean connBean)
  {   
    super.setConnBean(connBean);
  }

  public void setConnection(Connection conn)
  {   
    super.setConnection(conn);
  }        

  public void setBaseDir(ServletContext s, HttpServletRequest r) 
                                            throws FileAccessException
  {      
    super.setBaseDir(s,r);      
  }

  /** 
   * Set the upload to be a temporary one. Overwrite is automatically
   * set to FALSE.
   *
   * @param tempFile true/false.
   */
  public void setTempUpload(String tempFile) throws FileAccessException
  {     
    // An unset or empty value means a normal, non-temporary upload, and overwrite is left as it
    // was.
    if(tempFile == null || tempFile.length() == 0 || 
       (tempFile.equalsIgnoreCase("false")))
    {
      fd.setTempFile(false); 
    }
    else if ((tempFile.equalsIgnoreCase("true")))
    {
      fd.setTempFile(true);
      // Overwrite is switched off after the temp flag is set. A later setOverwrite call can still
      // turn it back on.
      setOverwrite(false);
    }
    else 
    {
      throw new FileAccessException (FileAccessUtil.formatErrorMessage(
                  "INVALID_OVERWRITE", tempFile));
    }    
  }

  /** 
   * Set the upload to be a temporary one. Overwrite is automatically
   * set to FALSE.
   *
   * @param tempFile true/false.
   */
  public void setTempUpload(boolean tempFile) throws FileAccessException
  {     
    fd.setTempFile(tempFile); 
    // Overwrite is forced off even when tempFile is false, unlike the String form, which changes
    // it only for "true".
    setOverwrite(false);
  }

  public String getOverwrite()                                           
  {
     // Returned as text so it matches the values the String setter accepts.
     return fd.overwrite ? "true" : "false";
  }

  /** 
   * Retrieve the type of destination
   *
   * @return type 0/1.
   */
  public String getDestinationType()
  {
    return getLocationType();
  }

  /** 
   * Retrieve the destination directory
   *
   * @return dest 
   */
  public String getDestination()
  {
    return getLocation();
  }

  /** 
   * Retrieve the file type. It should be character or binary.
   *
   * @return fileType character/binary
   */
  public String getFileType() 
  {
    return super.getFileType();
  }

  /** 
   * Retrieve the table Name where file names are contained. 
   *
   * @return table Name
   */
  public String getTable() 
  {
    return super.getTable();
  }

  /** 
   * @return  prefix column name
   */
  public String getPrefixColumn()
  {
    return super.getPrefixColumn();      
  }

  /** 
   * @return fileName columnName
   */
  public String getFileNameColumn()
  {
    return super.getFileNameColumn();      
  }

  /** 
   * @return dataName columnName
   */
  public String getDataColumn()
  {
    return super.getDataColumn();      
  }                                     

  /**
   * Retrieve the enumeration of files that were successfully uploaded.
   *
   * @return fileNames file names
   */
  public Enumeration getFileNames()
  {      
    return super.getFileNames();
  }  

  /** 
   * Retrieve form/query parameters 
   */
  public String getParameter(String name)
  {
    // The value comes from the FormBasedUpload that parsed the request, not from the
    // HttpServletRequest directly.
    return fbu.getParameter(name);
  }    
}
