/*
 * Supplies one named part to the nearest enclosing InvokeTag. A part given by the value attribute
 * is added at start and the body is skipped. Without a value, the body is buffered and parsed as
 * XML after it is evaluated, and its document element becomes the part value. doEndTag clears the
 * attributes and the flag, so a reused handler starts fresh.
 */
package oracle.jsp.webutil.ws.tagext;

import java.io.StringReader;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.soap.util.xml.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PartTag extends BodyTagSupport {
    
    private String _name;
    private Object _value;
    /**
     * True once the body has been parsed and added, so the part is registered at most once per
     * use.
     */
    private boolean got_bodyContent;

    private final static String MSG_FILE = "oracle.jsp.webutil.ws.tagext.LocalStrings";
    private static ResourceBundle msgs = ResourceBundle.getBundle(MSG_FILE);

    public PartTag() {
        super();
        resetAttr();
    }

    public void setName(String v) {
        _name = v;
    }

    public String getName() {
        return _name;
    }


    public void setValue(Object v) {
        _value = v;
    }

    public Object getValue() {
        return _value;
    }

    public int doStartTag() throws JspTagException {
		
        InvokeTag it = (InvokeTag)TagSupport.findAncestorWithClass(this,InvokeTag.class);
	if( it == null ) {
	    throw new JspTagException(msgs.getString("nest_part"));
	}

        if(_name == null || _name.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_name"));
        }
        
        // Only a null value, not an empty one, makes the body the source of the part.
        if(_value == null) {
            return EVAL_BODY_BUFFERED;
        }

	it.addPart(_name, _value);
        
        return SKIP_BODY;
    }

    public int doAfterBody() throws JspTagException {
	if( !got_bodyContent ) {
	    processBodyContent();
	}
        
	return SKIP_BODY;
    }

    public void processBodyContent() throws JspTagException {
	  
	try {
	    InvokeTag it = (InvokeTag)TagSupport.findAncestorWithClass(this,InvokeTag.class);
		if( it == null ) {
		    throw new JspTagException(msgs.getString("nest_part"));
		}

		// Whitespace around the body is trimmed before parsing.
		String strContent = getBodyContent().getString().trim();
		StringReader sReader = new StringReader(strContent);
		Document _document = XmlUtils.parseXml(sReader);

                Element partElement = _document.getDocumentElement();
 		                
		it.addPart(_name, partElement);
	} catch (Exception e) {
		throw new JspTagException(msgs.getString("xml_parse"));
	}
        
	got_bodyContent = true;
    }
    
    public int doEndTag() {
	resetAttr();
	return EVAL_PAGE;
    }
    
    private void resetAttr() {
            _name      = null;
	    _value     = null;
	    got_bodyContent = false;
    }

    public void release() {
            _name      = null;
	    _value     = null;
		    

	super.release();
    }    
}
