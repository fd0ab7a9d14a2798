/*
 * Passes one name/value property to the nearest enclosing WebServiceTag and skips its body.
 */
package oracle.jsp.webutil.ws.tagext;

import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class PropertyTag extends TagSupport {
    
    private String _name;
    private String _value;

    private final static String MSG_FILE = "oracle.jsp.webutil.ws.tagext.LocalStrings";
    private static ResourceBundle msgs = ResourceBundle.getBundle(MSG_FILE);

    public PropertyTag() {
        super();
    }

    public void setName(String v) {
        _name = v;
    }

    public String getName() {
        return _name;
    }


    public void setValue(String v) {
        _value = v;
    }

    public String getValue() {
        return _value;
    }

    public int doStartTag() throws JspException {
		
        // Only the name must be non-blank; a null value is passed to setProperty as it is.
        if(_name == null || _name.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_name"));
        }

	// The name is checked before nesting, so an unnamed property outside a WebServiceTag reports
	// no_name.
	WebServiceTag wbst = (WebServiceTag)TagSupport.findAncestorWithClass(this,WebServiceTag.class);
	if( wbst == null ) {
	    throw new JspTagException(msgs.getString("nest_property"));
	}
        
	wbst.setProperty(_name, _value);
        
        return SKIP_BODY;
    }

    public void release() {
        _name      = null;
	_value     = null;

        super.release();
    }    
}
