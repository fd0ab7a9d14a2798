/*
 * Invokes one web service operation and publishes its result as a page attribute named by the tag
 * id. doStartTag checks the id and operation name, then includes the body, where nested part tags
 * call addPart to queue name/value pairs in two parallel lists. doEndTag takes the proxy either
 * from the attribute named by webservice or from the nearest enclosing WebServiceTag. It then
 * resolves the operation and method, invokes the method with the queued parts and stores the
 * result. An XML result is also wrapped in a document, which is registered through TagUtil,
 * optionally stored under toXMLObjName and optionally printed to the page.
 */
package oracle.jsp.webutil.ws.tagext;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.j2ee.ws.client.WebServiceMethod;
import oracle.j2ee.ws.client.WebServiceProxy;
import oracle.j2ee.ws.client.WebServiceProxyException;
import oracle.j2ee.ws.client.wsdl.Operation;
import oracle.jsp.webutil.tagutil.TagUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

public class InvokeTag extends TagSupport {

    private WebServiceProxy _proxy;
    private String          _webservice;
    private String          _wsdlUrl;
    private Operation       _operation;
    private String          _operationName;
    private String          _inputMsgName;
    private String          _outputMsgName;
    /**
     * Scope used to store the result. Every doEndTag overwrites it, from the proxy attribute's
     * scope or from the enclosing tag's scope attribute.
     */
    private int             _scope = PageContext.PAGE_SCOPE;
    /**
     * Parallel lists: the name at index i pairs with the value at index i, in the order parts were
     * added. Both become arrays of the same length for the call.
     */
    private ArrayList       _alPartNames = new ArrayList();
    private ArrayList       _alPartValues = new ArrayList();
    private String          _endpoint;
    private String          _binding;
    private String          _port;
    private String          _service;
    private boolean         _xmlToWriter;
    private String          _toXMLObjName;
    
    private final static String MSG_FILE = "oracle.jsp.webutil.ws.tagext.LocalStrings";
    private static ResourceBundle msgs = ResourceBundle.getBundle(MSG_FILE);
      
    public InvokeTag() {
	super();
	resetAttr();
    }

    public void setWebservice(String v) {
	_webservice = v;
    }
    
    public String getWebservice() {
	return _webservice;
    }
    
    public WebServiceProxy getWebserviceProxy(){
	return _proxy;
    }
    
    /**
     * Set by doEndTag to the operation found on the proxy's port type; null until then.
     */
    public Operation getOperationObj() {
	return _operation;
    }
    
    public void setOperation(String v) {
	_operationName = v;
    }
    
    public String getOperation() {
	return _operationName;
    }
    
    public void setXmlToWriter(boolean v) {
	_xmlToWriter = v;	
    }
    
    public boolean getXmlToWriter() {
	return _xmlToWriter;
    }
    
    public void setToXMLObjName(String v) {
	_toXMLObjName = v;	
    }
    
    public String getToXMLObjName() {
	return _toXMLObjName;
    }
    
    public void setInputMsgName(String v) {
	_inputMsgName = v;
    }
    
    public String getInputMsgName() {
	return _inputMsgName;
    }
    
    public void setOutputMsgName(String v) {
	_outputMsgName = v;
    }
    
    public String getOutputMsgName() {
	return _outputMsgName;
    }
    
    public int doStartTag() throws JspTagException {

	String id = getId();
	
	// A value of only whitespace counts as missing, so id=" " fails with the no_id message.
	if(id == null || id.trim().length() == 0)
	{
	    throw new JspTagException(msgs.getString("no_id")); 
	}
	
	if(_operationName == null || _operationName.trim().length() == 0) {
	    throw new JspTagException(msgs.getString("no_operation"));
	}

	// The body is included so that nested part tags register their parts before doEndTag invokes
	// the operation. Parts of an earlier use of a pooled handler are dropped first.
	_alPartNames.clear();
	_alPartValues.clear();
	return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspTagException {

    	Object resultObject = null;
	WebServiceTag wst = null;
	String tagScope = null;
	
	if(_webservice != null && _webservice.trim().length() != 0) {
	    // The result goes to the scope where the proxy attribute was found, so a proxy held in
	    // session scope yields a session-scoped result. If no attribute has that name, _proxy is
	    // null and the check below throws no_webservice.
	    _scope = pageContext.getAttributesScope(_webservice);
	    _proxy = (WebServiceProxy) pageContext.findAttribute(_webservice);
	} else {
	    wst = (WebServiceTag)TagSupport.findAncestorWithClass(this,WebServiceTag.class);
	    if(wst == null) {
		throw new JspTagException(msgs.getString("nest_invoke")); 
	    }

	    _proxy = wst.getWebServiceProxy();
		
	    tagScope = wst.getScope();
	    // The enclosing tag's scope string is matched ignoring case. Null or any other value, such
	    // as "Global", falls back to page scope.
	    if(tagScope != null && tagScope.equalsIgnoreCase("request")) {	
		_scope = PageContext.REQUEST_SCOPE;
	    } else if(tagScope != null && tagScope.equalsIgnoreCase("session")) {	
		_scope = PageContext.SESSION_SCOPE;
	    } else if(tagScope != null && tagScope.equalsIgnoreCase("application")) {	
		_scope = PageContext.APPLICATION_SCOPE;
	    } else {
		_scope = PageContext.PAGE_SCOPE;
	    }
	}
	
	if(_proxy == null)
	    {
		throw new JspTagException(msgs.getString("no_webservice")); 
	    }
	
	    try {
		// get Operation
		_operation = _proxy.getPortType().getOperation(
			       _operationName, _inputMsgName, _outputMsgName);
		
		WebServiceMethod webMethod = null;
		// With neither message name given, the method is looked up by operation name alone. If
		// either one is set, both are passed, the other possibly as null.
		if(_inputMsgName == null && _outputMsgName == null) {
		    webMethod = _proxy.getMethod(
			    _operationName);				  	  
		} else {
		    webMethod = _proxy.getMethod(
			    _operationName,
			    _inputMsgName,
			    _outputMsgName);	 
		}
		
		if(webMethod == null) {
		    throw new JspTagException(msgs.getString("no_ws_operation") + _operationName);
		}
		
   	        // Names and values are passed as two arrays of equal length, in the order the nested
   	        // parts registered them.
   	        resultObject = webMethod.invoke(
			arrayList2StringArray(_alPartNames), 
			arrayList2ObjectArray(_alPartValues));
                
                pageContext.setAttribute(getId(), resultObject, _scope);
                
		// Exact class names are compared, so only these three classes, not their subclasses, get
		// the XML handling below; a null result, from an operation with no return value, skips it.
		if(resultObject != null && (resultObject.getClass().getName().equals("oracle.xml.parser.v2.XMLElement")||resultObject.getClass().getName().equals("oracle.xml.parser.v2.XMLDocument")||resultObject.getClass().getName().equals("oracle.xml.parser.v2.XMLNode"))) {
		    
		    // The returned node is adopted into a new document and made its root; a returned
		    // document is taken as it is. That document is registered for later toXML consumers
		    // and is optionally exported under _toXMLObjName.
		    XMLDocument doc;
		    if(resultObject instanceof XMLDocument) {
			doc = (XMLDocument)resultObject;
		    } else {
			doc = new XMLDocument();
			// DOM requires the node to be adopted by the new document before appendChild can
			// insert it there.
			doc.adoptNode(((XMLNode)resultObject));
			doc.appendChild(((XMLNode)resultObject));
		    }
		    // register a toXML for other tags, possibly other instance of this class
		    TagUtil.setToXMLObj(this, doc);
		    
		    if(_toXMLObjName != null) {
			pageContext.setAttribute(_toXMLObjName, doc);
		    }
		    
		    // The printed output is the returned node or document itself, not the wrapping
		    // document built above.
		    if(_xmlToWriter) {
			JspWriter writer = pageContext.getOut();
			((XMLNode)resultObject).print(new PrintWriter(writer));
		    } 
		}
		
		return EVAL_PAGE;
	} catch(WebServiceProxyException wspe) {
		// Both failure types are rethrown as JspTagException carrying the original exception's
		// text only; the original is not attached as a cause.
		throw new JspTagException(wspe.toString() + ": " + wspe.getMessage());
	} catch(IOException ioe) {
		throw new JspTagException(ioe.toString() + ": " + ioe.getMessage());
	}
    }
    
    /**
     * Called by nested PartTag instances while the body runs. Duplicates are kept, so a name added
     * twice is sent twice.
     */
    public void addPart(String name, Object value){
	_alPartNames.add(name);
	_alPartValues.add(value);
    }
    
    /**
     * Called from the constructor. Unlike release, it also clears toXMLObjName, and it leaves the
     * xmlToWriter flag as it is.
     */
    private void resetAttr() {
	_proxy           = null;
	_webservice     = null;
	_inputMsgName    = null;
	_outputMsgName   = null;
	_toXMLObjName    = null;
	_alPartNames.clear();
	_alPartValues.clear();
	_endpoint        = null;
	_binding         = null;
	_port            = null;
	_service         = null;
    }
    
    /**
     * The operation name, toXMLObjName and the stored operation keep their values here.
     */
    public void release() {
	_proxy           = null;
	_webservice     = null;
	_inputMsgName    = null;
	_outputMsgName   = null;
	_endpoint        = null;
	_binding         = null;
	_port            = null;
	_service         = null;
	_xmlToWriter     = false;
	_alPartNames.clear();
	_alPartValues.clear();
	super.release();
    }

    /**
     * Each element is cast to String. addPart accepts only String names, so the cast holds.
     */
    private String[] arrayList2StringArray(ArrayList arrayList) {
	String[] array = new String[arrayList.size()];
	int i = 0;
	for(Iterator iter = arrayList.iterator(); iter.hasNext(); ) {
	    array[i++] = (String)iter.next();
	}
	return array;
    }
    
    private Object[] arrayList2ObjectArray(ArrayList arrayList) {
	Object[] array = new Object[arrayList.size()];
	int i = 0;
	for(Iterator iter = arrayList.iterator(); iter.hasNext(); ) {
	    array[i++] = iter.next();
	}
	return array;
    }
}
