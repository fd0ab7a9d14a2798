/*
 * Registers one type mapping with the nearest enclosing WebServiceTag and skips the body.
 * doStartTag requires all six attributes to be non-blank. It checks them in a fixed order, so the
 * first missing one decides the error message, then passes them to addMap.
 */
package oracle.jsp.webutil.ws.tagext;

import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class MapTag extends TagSupport {
    
    private String _encodingStyle;
    private String _namespaceUri;
    private String _localName;
    private String _javaType;
    private String _java2xmlClassName;
    private String _xml2javaClassName;

    private final static String MSG_FILE = "oracle.jsp.webutil.ws.tagext.LocalStrings";
    private static ResourceBundle msgs = ResourceBundle.getBundle(MSG_FILE);

    public int doStartTag() throws JspException {
		
        // A value of only whitespace counts as missing. For example, encodingStyle=" " fails with
        // no_encodingStyle before any other attribute is checked.
        if(_encodingStyle == null || _encodingStyle.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_encodingStyle")); 
        }
	
	    if(_namespaceUri == null || _namespaceUri.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_namespaceUri")); 
        }
				
        if(_localName == null || _localName.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_localName"));
        }	

        if(_javaType == null || _javaType.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_javaType"));
        }

        if(_java2xmlClassName == null || _java2xmlClassName.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_java2xmlClassName"));
        }

        if(_xml2javaClassName == null || _xml2javaClassName.trim().length() == 0) {
            throw new JspTagException(msgs.getString("no_xml2javaClassName"));
        }
		
	// The ancestor is looked up only after validation, so a missing attribute is reported before a
	// nesting error.
	WebServiceTag wbst = (WebServiceTag)TagSupport.findAncestorWithClass(this,WebServiceTag.class);
	if( wbst == null ) {
	    throw new JspTagException(msgs.getString("nest_map"));
	}

	// addMap takes the local name before the namespace URI, the reverse of the field order above.
	wbst.addMap(_encodingStyle, _localName, _namespaceUri, _javaType, _java2xmlClassName, _xml2javaClassName);

        return SKIP_BODY;
    }

    public String getEncodingStyle() {
        return _encodingStyle;
    }

    public void setEncodingStyle(String v) {
        _encodingStyle = v;
    }

    public String getNamespaceUri() {
        return _namespaceUri;
    }

    public void setNamespaceUri(String v) {
        _namespaceUri = v;
    }

    public String getLocalName() {
        return _localName;
    }
	
    public void setLocalName(String v) {
        _localName = v;
    }

    public String getJavaType() {
        return _javaType;
    }

    public void setJavaType(String v) {
        _javaType = v;
    }

    public String getJava2xmlClassName() {
        return _java2xmlClassName;
    }

    public void setJava2xmlClassName(String v) {
        _java2xmlClassName = v;
    }

    public String getXml2javaClassName() {
        return _xml2javaClassName;
    }

    public void setXml2javaClassName(String v) {
        _xml2javaClassName = v;
    }
}
