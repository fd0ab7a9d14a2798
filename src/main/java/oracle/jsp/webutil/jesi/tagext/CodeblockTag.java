package oracle.jsp.webutil.jesi.tagext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
  * CodeblockTag  corresponds to the <codeblock> tag.
  * <p>
  * If executed within the looping content of a template tag, the body of
  * codeblock tag will be executed conditionally based on the execute
  * attribute value.
  */

public class CodeblockTag extends JESITag {
    private String execute = null;

  /**
    * Sets the execute attribute.
    * @param execute The value of execute attribute.
    */
    public void setExecute(String execute) {
        this.execute = execute;
    }

  /**
    * Returns the execute attribute.
    * @return The value of execute attribute.
    */
    public String getExecute() {
        return execute;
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

  /**
    * Processing for start tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.SKIP_BODY or Tag.EVAL_BODY_INCLUDE.
    */
    public int doStartTag() throws JspTagException {

        // Requests that do not come from a surrogate always include the body, and execute is not
        // checked for them.
        if (!requestFromSurrogate_10((HttpServletRequest)pageContext.getRequest()))
            return Tag.EVAL_BODY_INCLUDE;

        // execute must be "template", "fragment" or "always", in any case. release() runs before
        // each throw so the rejected value is not kept.
        if (execute == null || execute.equals("")){
            release();
            throw new JspTagException(msgs.getString("execute_null_empty"));
        }

        if (!(execute.equalsIgnoreCase("template")) &&
            !(execute.equalsIgnoreCase("fragment")) &&
            !(execute.equalsIgnoreCase("always"))){
            release();
            throw new JspTagException(msgs.getString("wrong_execute"));
        }

        // The enclosing template tag must have registered itself in request scope under this key.
        TemplateTag tt = (TemplateTag)pageContext.getAttribute("oracle.jsp.webutil.jesi.tagext.template.inuse", PageContext.REQUEST_SCOPE);
        if (tt == null)
            throw new JspTagException(msgs.getString("out_template"));

        // A requested fragment of -1 means the whole template is being served. "template" bodies
        // run only then, "fragment" bodies run only when one fragment is requested, and "always"
        // bodies run in both cases.
        if (execute.equalsIgnoreCase("template")){
            if (tt.getRequestFragment() == -1)
                return Tag.EVAL_BODY_INCLUDE;
            else
                return Tag.SKIP_BODY;
        } else if (execute.equalsIgnoreCase("fragment")){
            if (tt.getRequestFragment() != -1)
                return Tag.EVAL_BODY_INCLUDE;
            else
                return Tag.SKIP_BODY;
        }

        return Tag.EVAL_BODY_INCLUDE;
    }

  /**
    * Resets the property of the tag.
    */
    public void release() {
        execute = null;
    }
}
