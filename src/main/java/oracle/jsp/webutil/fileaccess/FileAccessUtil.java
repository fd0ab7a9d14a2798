/*
 * Builds the localized messages carried by every FileAccessException, from a bundle key and its
 * arguments.
 */
package oracle.jsp.webutil.fileaccess;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Message formatting shared by the file access classes.
 */
public class FileAccessUtil
{
  /**
   * Looks the key up in the LocalStrings bundle of the default locale and fills its placeholders
   * {0}, {1}, ... with the arguments.
   */
  public static String formatErrorMessage(String key, Object... args)
  {
    // The bundle is looked up on each call, and a key missing from it makes getString throw
    // MissingResourceException.
    ResourceBundle msgs = ResourceBundle.getBundle("oracle.jsp.webutil.fileaccess.LocalStrings");
    return MessageFormat.format(msgs.getString(key), args);
  }
}
