/*
 * Makes sure a page has at most one template, not nested, by using request-scope attributes. For a
 * plain browser the body goes out as is. For an ESI/1.0 surrogate asking for the page, it sets
 * Surrogate-Control and sends the template. For a fragment request it clears earlier output and
 * buffers the body. Fragment tags use getRequestFragment, incrementFragmentTagCount and
 * setRequestFragmentBody during the body, and doEndTag writes only the chosen fragment before
 * skipping the rest of the page.
 */
package oracle.jsp.webutil.jesi.tagext;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
  * TemplateTag  corresponds to the <template> tag.
  * <p>
  * A browser gets the whole body. A surrogate asking for the page gets the template, in which each
  * fragment tag writes an ESI include back to this page; a surrogate asking with __esi_fragment=N
  * gets the content of fragment N alone.
  */
public class TemplateTag extends JESIBodyTag {
    /**
     * INUSE is removed at the end tag and catches nesting. USED stays for the whole request and
     * catches a second template.
     */
    private final static String TEMPLATE_INUSE = "oracle.jsp.webutil.jesi.tagext.template.inuse";
    private final static String TEMPLATE_USED = "oracle.jsp.webutil.jesi.tagext.templatetag";
    private int fragmentTagCount = 0;
    /**
     * A value of -1 means the request is not for a fragment.
     */
    private int requestFragment = -1;
    private String requestFragmentBody = null;

  /**
    * Processing for start tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.EVAL_BODY_INCLUDE or BodyTag.EVAL_BODY_BUFFERED.
    */
    public int doStartTag() throws JspTagException {
        // release runs before each throw so that counters and fragment state do not carry over.
        if (pageContext.getAttribute(TEMPLATE_INUSE, PageContext.REQUEST_SCOPE) != null) {
            release();
            throw new JspTagException(msgs.getString("nested_template"));
        }
        if (pageContext.getAttribute(TEMPLATE_USED, PageContext.REQUEST_SCOPE) != null) {
            release();
            throw new JspTagException(msgs.getString("multiple_template"));
        }
        pageContext.setAttribute(TEMPLATE_USED, this, PageContext.REQUEST_SCOPE);
        pageContext.setAttribute(TEMPLATE_INUSE, this, PageContext.REQUEST_SCOPE);

        HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        if (!requestFromESI_10(req))
            return Tag.EVAL_BODY_INCLUDE;

        String fragment = req.getParameter("__esi_fragment");
        if (fragment == null) {
            ((HttpServletResponse)pageContext.getResponse()).setHeader("Surrogate-Control", makeSurrogateControl());
            return Tag.EVAL_BODY_INCLUDE;
        }
        // Only the requested fragment's content is sent, so what the page wrote so far is dropped.
        requestFragment = Integer.parseInt(fragment);
        try {
            // clearBuffer throws IOException if the output has already been flushed to the client.
            pageContext.getOut().clearBuffer();
        } catch (IOException ioexception) {
            release();
            throw new JspTagException(ioexception.toString());
        }
        // The buffered body keeps the template's own text out of the response; only the fragment
        // body stored through setRequestFragmentBody is written at the end.
        return BodyTag.EVAL_BODY_BUFFERED;
    }

  /**
    * Processing for end tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.SKIP_PAGE after a fragment request, Tag.EVAL_PAGE otherwise.
    */
    public int doEndTag() throws JspTagException {
        pageContext.removeAttribute(TEMPLATE_INUSE, PageContext.REQUEST_SCOPE);
        // The values are copied before release resets them.
        int fragment = requestFragment;
        String body = requestFragmentBody;
        release();
        if (fragment == -1)
            return Tag.EVAL_PAGE;
        try {
            if (body != null)
                pageContext.getOut().write(body);
        } catch (IOException ioexception) {
            throw new JspTagException(ioexception.toString());
        }
        // SKIP_PAGE keeps the rest of the page out of the fragment response.
        return Tag.SKIP_PAGE;
    }

    int getRequestFragment() {
        return requestFragment;
    }

    void incrementFragmentTagCount() {
        fragmentTagCount++;
    }

    int getFragmentTagCount() {
        return fragmentTagCount;
    }

    void setRequestFragmentBody(String body) {
        requestFragmentBody = body;
    }

  /**
    * Resets the property of the tag.
    */
    public void release() {
        // All three fields go back to their starting values, so requestFragment is -1 again.
        fragmentTagCount = 0;
        requestFragment = -1;
        requestFragmentBody = null;

        super.release();
    }
}
