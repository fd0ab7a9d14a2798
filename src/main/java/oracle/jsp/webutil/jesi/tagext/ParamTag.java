/*
 * Handles a param tag by adding its name and value to the nearest enclosing include tag during
 * doStartTag; the tag has no body.
 */
package oracle.jsp.webutil.jesi.tagext;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
  * ParamTag  corresponds to the <param> tag: a name and value added to the enclosing include.
  */
public class ParamTag extends TagSupport {
    private String name = null;
    private String value = null;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

  /**
    * Processing for start tag.
    * @exception JspTagException Throws JspTagException when more serious errors occur.
    * @return Returns Tag.SKIP_BODY.
    */
    public int doStartTag() throws JspTagException {
        // Finds the nearest IncludeTag anywhere up the tag tree, not only the direct parent.
        IncludeTag include = (IncludeTag)findAncestorWithClass(this, IncludeTag.class);
        if (include == null)
            throw new JspTagException(JESITag.msgs.getString("out_include"));
        // Only the name is checked; a null value is still passed on.
        if (name == null || name.equals(""))
            throw new JspTagException(JESITag.msgs.getString("name_null_empty"));
        include.addParameter(name, value);
        return Tag.SKIP_BODY;
    }
}
