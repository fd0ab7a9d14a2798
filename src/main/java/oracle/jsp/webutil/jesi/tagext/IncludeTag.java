package oracle.jsp.webutil.jesi.tagext;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.jsp.util.JspUtil;

/**
  * IncludeTag  corresponds to the <include> tag.
  */

public class IncludeTag extends JESIBodyTag {

    private String  alt=null;
    private boolean onerror = false;
    private String  src=null; 						// required
    private boolean copyparam=false; 					// true,false (optional)
    private boolean flush=true; 					// true, false (optional)
    private Vector  params = new Vector();

  /**
    * Set ignoreError attribute.
    * @param v The value of ignoreError attributing. False, "false", "no" corresponds to false. True, "true", "yes" corresponds to true.
    */
    public void setIgnoreError(String v) {
        // Only "true" or "yes" in any case gives true; null or any other value gives false.
        onerror= ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v));
    }

  /**
    * The value of the ignoreError attribute.
    * @return The value of the ignoreError attribute.
    */
    public boolean getIgnoreError() {
        return onerror;
    } 

  /**
    * Set alt attribute.
    * @param alt The value of alt attributing.
    */
    public void setAlt(String alt) {
        this.alt = alt;
    }

    /**
     * The value of the alt attribute.
     * @return The value of the alt attribute.
     */
    public String getAlt() {
        return alt;
    } 

  /**
    * Set src attribute.
    * @param src The value of src attributing.
    */
    public void setPage(String src) {
        this.src= src;
    }

  /**
    * The value of the src attribute.
    * @return The value of the src attribute.
    */
    public String getPage() {
        return src;
    } 

  /**
    * Set copyparam attribute.
    * @param v The value of copyparam attributing. False, "false", "no" corresponds to false. True, "true", "yes" corresponds to true.
    */
    public void setCopyparam(String v) {
        copyparam= ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v));
    }

  /**
    * The value of the copyparam attribute.
    * @return The value of the copyparam attribute.
    */
    public boolean getCopyparam() {
        return copyparam;
    } 

  /**
    * Set copyParam attribute.
    * @param v The value of copyParam attributing. False, "false", "no" corresponds to false. True, "true", "yes" corresponds to true.
    */
    public void setCopyParam(String v) {
        // copyParam and copyparam set the same field.
        copyparam = ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v));
    }

  /**
    * The value of the copyParam attribute.
    * @return The value of the copyParam attribute.
    */
    public boolean getCopyParam() {
        return copyparam;
    } 

  /**
    * Set events if buffer is flush.
    * @param v The value. False, "false", "no" corresponds to false. True, "true", "yes" corresponds to true.
    */
    public void setFlush(String v) {
        flush =  (("true".equalsIgnoreCase(v)) || ("yes".equalsIgnoreCase(v)));
    }

  /**
    * Returns if buffer is flush.
    * @return The value of the flush. True if buffer is flushed ("true", "yes"). False otherwise ("false", "no").
    */
    public boolean getFlush() {
        return flush;
    } 

  /**
    * Stores params.
    * @param name The name of param.
    * @param value the value of param.
    */
    void addParameter(String name, String value) {
        // Parameters are kept as name/value pairs in the order they were added, and duplicates are
        // kept.
        params.add(new String[]{name,value});
    }

  /**
    * Processing for start tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns BodyTag.EVAL_BODY_BUFFERED.
    */
    public int doStartTag() throws JspTagException {

        // src is required for every request. The empty-alt check below applies only to ESI
        // requests; a null alt means there is no fallback.
        if ((src == null) || (src.equals(""))){
            release();
            throw new JspTagException(msgs.getString("page_null_empty"));
        }

        if (!requestFromESI_10((HttpServletRequest)pageContext.getRequest()))
          return BodyTag.EVAL_BODY_BUFFERED;

        if ( (alt != null) && (alt.equals("")) ){
            release();
            throw new JspTagException(msgs.getString("alt_empty"));
        }

        // ensure esi control header exists.
        ensureESIControlHeader(pageContext);

        return BodyTag.EVAL_BODY_BUFFERED;
    }

    boolean isAbsolutePath(String url) {
        int n;
        // Drop off the query string
        if ((n = url.indexOf("?")) > 0)
            url = url.substring(0, n);
        if (url.indexOf("://") >= 0)   // return true if it is an absolute URL containing "<protocol>://"
            return true;
        return false;       // return false if it is a container-local url
    }

  /**
    * Processing for end tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.EVAL_PAGE.
    */
    public int doEndTag() throws JspTagException {
        // The buffered body is discarded and never written to the page.
        BodyContent body = getBodyContent();

        if (body != null) body.clearBody();

        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();

        // Without ESI the container includes src directly. If that throws, it includes alt. An
        // error is rethrown only when ignoreError is false.
        if (!requestFromESI_10(request)) {
            // The src is included as given, without translating it to an absolute path.
            try {
                pageContext.include(copyParams(request, response, src, false, params));
            } catch (Exception se) {
                if (alt != null) {
                    // Again, the alt path should be a container-local url.
                    try {
                        pageContext.include(copyParams(request, response, alt, false, params));
                    } catch (Exception e) {
                        if (!onerror) {
                            JspTagException failed = new JspTagException(msgs.getString("fallback_include_error") + "\"" 
                                                      + alt + ", " + "\".\n");
                            release();
                            throw failed;
                        }
                    }
                } else {
                    if (!onerror) {
                        JspTagException failed = new JspTagException(msgs.getString("fallback_include_error") + "\"" + src
                                                  + "\".\n");
                        release();
                        throw failed;
                    }
                }
            }
        } else {
            JspWriter out = pageContext.getOut();
            ServletContext sc= pageContext.getServletContext();
            try {
                String altloc = alt;
                // Relative paths are made absolute before they are handed to the surrogate. A null
                // or empty alt is left as is.
                if (altloc != null && !altloc.equals("") && !isAbsolutePath(altloc))
                    altloc= JspUtil.getAbsoluteUrlPath(this.alt, sc, request);
                String srcloc = src;
                if (srcloc != null && !isAbsolutePath(srcloc))
                    srcloc= JspUtil.getAbsoluteUrlPath(this.src, sc, request);
                // For example, src "/x.jsp", alt "/y.jsp" and ignoreError true give <esi:include
                // src="/x.jsp..." alt="/y.jsp..." onerror="continue"/>, with the parameters
                // appended by copyParams.
                out.print("<esi:include src=\"" + copyParams(request, response, srcloc, copyparam, params)+ "\"" +
                     (alt == null? "" :
                      " alt=\""+copyParams(request, response, altloc, copyparam, params)+"\"")+     
                      (!onerror? "":" onerror=\"continue\"") + 
                      "/>");
            } catch (Exception ex) {
                release();
                throw new JspTagException(ex.toString());
            }
        }

        release();

        return Tag.EVAL_PAGE;
    }

  /**
    * Resets the property of the tag.
    */
    public void release() {
        src 		= null;
        copyparam	= false;
        flush		= true;
        alt = null;
        onerror=false;
        // A new Vector is created so parameters from one use of this instance do not carry into
        // the next.
        params = new Vector();

        super.release();
    }
}
