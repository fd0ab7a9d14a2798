/*
 * Shared static helpers for the JESI tags that buffer or replace their body. They check the
 * surrogate's ESI capability, add parameters to an include URL, and set a default
 * Surrogate-Control header when none exists.
 */
package oracle.jsp.webutil.jesi.tagext;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import oracle.jsp.webutil.jesi.URLEncoder;

/**
  * Base of the JESI tags that buffer or replace their body (template, fragment, include) and so
  * act only when the surrogate processes ESI/1.0.
  */
public class JESIBodyTag extends JESITag {

    /**
     * Relies on the substring test in hasCapability.
     */
    static boolean requestFromESI_10(HttpServletRequest req) {
        return hasCapability(req, "ESI/1.0");
    }

  /**
    * Appends to url the request's parameters when copy is set, then the name/value pairs in
    * params, each encoded by URLEncoder.
    */
    static String copyParams(HttpServletRequest req, HttpServletResponse resp, String url, boolean copy, Vector params) {
        StringBuffer sb = new StringBuffer(url);
        // "/a.jsp?x=1" continues with '&' and "/a.jsp" starts with '?'.
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        Vector all = new Vector();
        if (copy) {
            for (Enumeration e = req.getParameterNames(); e.hasMoreElements(); ) {
                String name = (String)e.nextElement();
                // Each value of a multi-valued parameter becomes its own pair.
                String[] values = req.getParameterValues(name);
                for (int i = 0; i < values.length; i++)
                    all.add(new String[]{name, values[i]});
            }
        }
        // params must hold String[2] {name, value} entries, and they follow the request's own
        // parameters. Example: request p=1 plus [q,2] gives /a.jsp?p=1&q=2.
        if (params != null)
            all.addAll(params);
        for (int i = 0; i < all.size(); i++) {
            String[] p = (String[])all.get(i);
            // A null value becomes an empty string, which gives name=.
            sb.append(sep).append(URLEncoder.encode(p[0], req, resp)).append('=')
              .append(URLEncoder.encode(p[1] == null ? "" : p[1], req, resp));
            sep = '&';
        }
        return sb.toString();
    }

  /**
    * Marks the response to be processed for ESI unless a Surrogate-Control header is already set.
    */
    static void ensureESIControlHeader(PageContext pageContext) {
        HttpServletResponse resp = (HttpServletResponse)pageContext.getResponse();
        // A header set earlier, for example one with caching attributes, is left in place.
        if (!resp.containsHeader("Surrogate-Control"))
            resp.setHeader("Surrogate-Control", "content=\"ESI/1.0\"");
    }
}
