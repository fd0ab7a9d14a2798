package oracle.jsp.webutil.jesi.tagext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
  * ControlTag  corresponds to the <control> tag.
  */

public class ControlTag extends JESITag {

  /**
    * Processing for start tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.SKIP_BODY.
    */
    public int doStartTag() throws JspTagException {
        // Only the first control tag in a request takes effect. It is also skipped once the
        // templatetag attribute is present.
        if (pageContext.getAttribute("oracle.jsp.webutil.jesi.tagext.controltag", PageContext.REQUEST_SCOPE) != null)
            return Tag.SKIP_BODY;

        if (pageContext.getAttribute("oracle.jsp.webutil.jesi.tagext.templatetag", PageContext.REQUEST_SCOPE) != null)
            return Tag.SKIP_BODY;

        // The marker is set before the surrogate check, so later control tags are skipped for
        // every kind of request.
        pageContext.setAttribute("oracle.jsp.webutil.jesi.tagext.controltag", this, PageContext.REQUEST_SCOPE);

        if (requestFromSurrogate_10((HttpServletRequest)pageContext.getRequest()))
            ((HttpServletResponse)pageContext.getResponse()).setHeader("Surrogate-Control", makeSurrogateControl());

        // The tag's body is never evaluated; its only output is the Surrogate-Control header.
        return Tag.SKIP_BODY;
    }

  /**
    * Processing for end tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.EVAL_PAGE.
    */
    public int doEndTag() throws JspTagException {
        release();

        return Tag.EVAL_PAGE;
    }
}
