/*
 * A mutable settings record, shared by reference between the bean that configures it and the
 * upload parser that reads it at upload time.
 */
package oracle.jsp.webutil.fileaccess;

import java.io.File;

/**
 * Where and how the uploaded files are stored; filled by the bean's setters and read by the
 * parser.
 */
public class FileDetails
{
  /** 0 = file system, 1 = database. */
  int locationType = 0;
  /** Directory under baseDir, or the prefix stored with each row. */
  String location;
  /** 0 = character, 1 = binary. */
  int fileType = 1;
  /**
   * In the file system this is ignored for temp files, because createTempFile gives them new
   * names.
   */
  boolean overwrite = true;
  boolean tempFile = false;
  File baseDir;

  public void setOverwrite(boolean overwrite)
  {
    this.overwrite = overwrite;
  }

  public void setTempFile(boolean tempFile)
  {
    this.tempFile = tempFile;
  }
}
