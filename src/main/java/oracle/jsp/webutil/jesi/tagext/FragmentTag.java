package oracle.jsp.webutil.jesi.tagext;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
  *  FragmentTag  corresponds to the <fragment> tag.
  */

public class FragmentTag extends JESIBodyTag {
    private final static String FRAGMENT_INUSE = "oracle.jsp.webutil.jesi.tagext.fragment.inuse";
    /**
     * Position of this fragment within its template, taken from the template's count after this
     * tag increments it.
     */
    private int tagCount = 0;
    /**
     * -1 means the request asks for the whole page rather than one numbered fragment.
     */
    private int requestFragment = -1;
    private TemplateTag parentTemplate = null;

  /**
    * Processing for start tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.SKIP_BODY, Tag.EVAL_BODY_INCLUDE or BodyTag.EVAL_BODY_BUFFERED.
    */
    public int doStartTag() throws JspTagException {

        // Fragments may not nest. The marker set below is removed in doEndTag.
        if (pageContext.getAttribute(FRAGMENT_INUSE, PageContext.REQUEST_SCOPE) != null){
            release();
            throw new JspTagException(msgs.getString("nested_fragment"));
        }

        pageContext.setAttribute(FRAGMENT_INUSE, this, PageContext.REQUEST_SCOPE);

        // Fragments are numbered on every request, so the numbers in the ESI include URLs match
        // the numbers seen when the surrogate asks for one fragment.
        setTagCountInfo();

        if (!requestFromESI_10((HttpServletRequest)pageContext.getRequest())) 
          return Tag.EVAL_BODY_INCLUDE;

        try {

            // Only the fragment the surrogate asked for buffers its body; doEndTag hands that body
            // to the template.
            if (requestFragment == getCurrentTagCount()) {
                // set the Surrogate headers here!
                ((HttpServletResponse)pageContext.getResponse()).setHeader("Surrogate-Control", makeSurrogateControl());
                return BodyTag.EVAL_BODY_BUFFERED;
            }

            // On a whole-page request, each fragment is replaced by an include back to this page.
            // For example, the third fragment of /a.jsp gives src="/a.jsp?__esi_fragment=3",
            // followed by the copied parameters.
            if (requestFragment == -1)
                pageContext.getOut().write("<esi:include src=\"" + getURL() + "\"/>");

            return Tag.SKIP_BODY;

        } catch (IOException ioexception){
            release();
            throw new JspTagException(ioexception.toString());
        }
    }

  /**
    * Processing for after body tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.SKIP_BODY.
    */
    public int doAfterBody() throws JspTagException {
        return Tag.SKIP_BODY;
    }

  /**
    * Return the tag count.
    * @return The tag count.
    */
    int getCurrentTagCount(){
        return tagCount;
    }

  /**
    * Set the tag count info.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    */
    void setTagCountInfo() throws JspTagException {
        parentTemplate = (TemplateTag)pageContext.getAttribute("oracle.jsp.webutil.jesi.tagext.template.inuse", PageContext.REQUEST_SCOPE);

        if (parentTemplate == null)
            throw new JspTagException(msgs.getString("out_template"));

        parentTemplate.incrementFragmentTagCount();
        // The count is read after the increment, so it includes this tag.
        tagCount = parentTemplate.getFragmentTagCount();
        requestFragment = parentTemplate.getRequestFragment();
    }

    String getURL() {
      HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
      return (copyParams(req, (HttpServletResponse)pageContext.getResponse(), 
                         req.getRequestURI() + "?" + "__esi_fragment" + "=" + getCurrentTagCount(), true, null));
    }

  /**
    * Processing for end tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.EVAL_PAGE.
    */
    public  int doEndTag() throws JspTagException {
        
        // Only the requested fragment passes its buffered body to the parent template.
        if (requestFromESI_10((HttpServletRequest)pageContext.getRequest()) && 
            requestFragment == getCurrentTagCount())
            parentTemplate.setRequestFragmentBody(getBodyContent().getString());

        pageContext.removeAttribute(FRAGMENT_INUSE, PageContext.REQUEST_SCOPE);

        release();

        return Tag.EVAL_PAGE;
    }

  /**
    * Resets the property of the tag.
    */
    public void release() {
        tagCount = 0;
        requestFragment = -1;
        parentTemplate = null;

        super.release();
    }
}
