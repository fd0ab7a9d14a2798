package oracle.jsp.webutil.jesi;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jsp.util.JspUtil;

/**
 * Percent-encodes a string for use in a URL, using the request's or response's character encoding.
 * Unreserved characters are kept and every other character becomes one %xx per byte.
 */
public class URLEncoder {
  /**
   * Returns the request encoding, then the response encoding, and otherwise "UTF-8". It never
   * returns null.
   */
  public static String getCharacterEncoding(HttpServletRequest request, HttpServletResponse response) {
    String ce = request.getCharacterEncoding();
    if (ce != null) { return ce; }
    ce = response.getCharacterEncoding();
    if (ce != null) { return ce; }
    // If we get this far, we couldn't find any sort of character encoding.
    // We'll default to UTF-8.
    return "UTF-8";
  }

  public static String encode(String s, HttpServletRequest request, HttpServletResponse response) {
    int i, len;
    StringBuffer result = new StringBuffer();
    String ce = getCharacterEncoding(request, response);

    len = s.length();
    for (i = 0; i < len; i++) {
      char c = s.charAt(i);
      // Letters, digits and these marks pass through unchanged. A space is not turned into '+': in
      // UTF-8 it becomes "%20".
      if ((c >= 'A' && c <= 'Z') || // Alphabet A--Z
          (c >= 'a' && c <= 'z') || // Alphabet a--z
          (c >= '0' && c <= '9') || // Numeric 0--9
          // unreserved mark
          (c == '-' || c == '_' || c == '.' || c == '!' || c == '~' || c == '*' || c == '\'' || c == '(' || c ==
           ')')) {
        result.append(c);
      } else {
        String cc = String.valueOf(c);
        // A character outside the Basic Multilingual Plane is a surrogate pair, encoded as one.
        if (Character.isHighSurrogate(c) && i + 1 < len && Character.isLowSurrogate(s.charAt(i + 1))) {
          cc = s.substring(i, i + 2);
          i++;
        }
        byte[] bytes = null;
        if (ce != null) {
          // javaIANAEnc is a best-effort java conversion.
          String javaIANAEnc = JspUtil.convIANAtoJavaEncoding(ce, false);
          if (javaIANAEnc == null) {
            javaIANAEnc = ce;
          }
          try {
            bytes = cc.getBytes(javaIANAEnc);
          } catch (UnsupportedEncodingException e) {
            // An encoding name Java does not support falls back to the platform default charset
            // instead of failing.
            bytes = cc.getBytes();
          }
        } else {
          bytes = cc.getBytes();
        }
        for (int j = 0; j < bytes.length; j++) {
          // Signed bytes are shifted into 0..255, so -61 becomes 195, which is "c3". Hex digits
          // are lowercase, and values below 16 get a leading zero, so 10 becomes "0a".
          String bytStr = Integer.toHexString((bytes[j] < 0 ? (bytes[j] + 256) : bytes[j]));
          if (bytStr.length() == 1) {
            bytStr = '0' + bytStr;
          }
          result.append('%');
          result.append(bytStr);
        }
      }
    }
    return new String(result);
  }
}
