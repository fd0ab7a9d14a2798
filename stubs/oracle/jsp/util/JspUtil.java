/*
 * Both helpers here use the JDK alone: Charset.forName maps names, and URLs are joined from the
 * context path and the request's servlet path.
 */
package oracle.jsp.util;

import java.nio.charset.Charset;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the JSP container's utility class: only the two helpers the ESI tags call.
 */
public class JspUtil
{
  /**
   * Maps an IANA character set name to the name Java knows it by; an unknown name gives null,
   * or an IllegalArgumentException when strict is set.
   */
  public static String convIANAtoJavaEncoding(String ianaEncoding, boolean strict)
  {
    try
    {
      return Charset.forName(ianaEncoding).name();
    }
    catch (IllegalArgumentException e)
    {
      if (strict)
        throw e;
      return null;
    }
  }

  /**
   * Turns a page-relative or context-relative path into a path from the server root, for example
   * "inc.jsp" requested from /ctx/dir/page.jsp gives /ctx/dir/inc.jsp, and "/inc.jsp" gives
   * /ctx/inc.jsp.
   */
  public static String getAbsoluteUrlPath(String path, ServletContext context, HttpServletRequest request)
  {
    if (path.startsWith("/"))
      return context.getContextPath() + path;
    String page = request.getServletPath();
    return context.getContextPath() + page.substring(0, page.lastIndexOf('/') + 1) + path;
  }
}
