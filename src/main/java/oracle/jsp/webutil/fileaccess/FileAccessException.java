/*
 * A checked exception that carries a ready-made message; the constructor only passes that message
 * to Exception.
 */
package oracle.jsp.webutil.fileaccess;

/**
 * Thrown by the file access beans; the message is already formatted from the LocalStrings bundle.
 */
public class FileAccessException extends Exception
{
  public FileAccessException(String message)
  {
    super(message);
  }
}
