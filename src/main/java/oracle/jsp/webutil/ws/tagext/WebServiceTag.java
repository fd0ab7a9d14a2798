package oracle.jsp.webutil.ws.tagext;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.ds.v2.impl.system.typemap.XmlJavaTypeMap;
import oracle.j2ee.ws.client.WebServiceProxy;
import oracle.j2ee.ws.client.WebServiceProxyFactory;

import org.apache.soap.util.xml.XMLJavaMappingRegistry;

/**
 * This class implements the JSP tag for WebService.
 * This involves setting of attributes for the given WSDL and also
 * mapping XML types associated with custom types to Java type.
 */
public class WebServiceTag extends TagSupport 
{

  /**
   * Factory for creating proxy programmatically.
   */
  private WebServiceProxyFactory _proxyF = new WebServiceProxyFactory();

  /**
   * Property settings for WebService.
   */
  private Hashtable _htProperties = new Hashtable();

  /**
   * List of XML to Java type mappings for WebService.
   */
  private ArrayList _alMaps = new ArrayList();

  /**
   * WSDL Uri.
   */
  private String _wsdlUrl;

  private InputStream _wsdlIs;

  /**
   * Attribute values of WebService tag.
   */
  private String _scope, _binding, _soapLocation,
                 _service, _port;

  /**
   * Proxy that corresponds to the WSDL Url.
   */
  private WebServiceProxy _proxy;

  private static final String MSG_FILE =
      "oracle.jsp.webutil.ws.tagext.LocalStrings";

  /**
   * Loaded once when the class is initialised; a missing bundle makes the class unusable.
   */
  private static ResourceBundle msgs =
       ResourceBundle.getBundle(MSG_FILE);


  public void setWsdlUrl(String wsdl)
  {
    _wsdlUrl = wsdl;
  }

  public String getWsdlUrl()
  {
    return _wsdlUrl;
  }

  public void setWsdlIs(InputStream wsdlIs)
  {
      this._wsdlIs = wsdlIs;
  }

  public InputStream getWsdlIs()
  {
      return _wsdlIs;
  }

  public void setScope(String scope)
  {
       _scope = scope;
  }

  public String getScope()
  {
       return _scope;
  }

  public void setBinding(String binding)
  {
    _binding = binding;
  }
  public String getBinding()
  {
    return _binding;
  }

  public void setSoapLocation(String location)
  {
    _soapLocation = location;
  }

  public String getSoapLocation()
  {
    return _soapLocation;
  }

  public void setService(String service)
  {
    _service = service;
  }

  public String getService()
  {
    return _service;
  }

  public void setPort(String port)
  {
    _port = port;
  }

  public String getPort()
  {
    return _port;
  }

  /**
   * Checks that a WSDL Url has been given.
   *
   * @return An integer value indicating to the JSP compiler
   *         that the body of the WebService tag is to be
   *         processed.
   */
  public int doStartTag() throws JspTagException
  {
    if (_wsdlUrl == null || _wsdlUrl.trim().length() == 0)
    {
      throw new JspTagException(msgs.getString("no_wsdlUrl"));
    }
    // The body is evaluated so nested tags can call setProperty and addMap before doEndTag. The
    // proxy, properties and maps of an earlier use of a pooled handler are dropped first.
    _proxy = null;
    _htProperties.clear();
    _alMaps.clear();
    return TagSupport.EVAL_BODY_INCLUDE;
  }

  /**
   * When it encounters end tag, it prepares the WebService proxy
   * and binds the id to it.
   *
   * @return A flag (integer) value indicating if the page can continue
   *         processing or not.
   */
  public int doEndTag() throws JspTagException
  {

    // Called after the body has run, so properties and maps added by nested tags are included;
    // this rebuilds _proxy even if getWebServiceProxy already made one.
    setWebServiceProxy();

    if (_proxy == null)
    {
      throw new JspTagException(msgs.getString("proxy_failed"));
    }

    String id = getId();

    // Without an id the proxy is still built but not exposed to the page.
    if (id != null && id.trim().length() != 0)
    {
      // Page scope is the default; other values match case-insensitively and unknown ones fall
      // back to page.
      int scope = PageContext.PAGE_SCOPE;

      if (_scope != null && _scope.equalsIgnoreCase("request"))
      {
        scope = PageContext.REQUEST_SCOPE;
      }
      else if (_scope != null && _scope.equalsIgnoreCase("session"))
      {
        scope = PageContext.SESSION_SCOPE;
      }
      else if (_scope != null && _scope.equalsIgnoreCase("application"))
      {
        scope = PageContext.APPLICATION_SCOPE;
      }

      pageContext.setAttribute(id, _proxy, scope);

      // Companion attributes use the id as a prefix, e.g. id "stock" gives "stock.Binding".
      pageContext.setAttribute(id + ".Binding", getBinding(), scope);

      pageContext.setAttribute(id + ".Endpoint", getSoapLocation(), scope);

      pageContext.setAttribute(id + ".Service", getService(), scope);

      pageContext.setAttribute(id + ".Port", getPort(), scope);

      pageContext.setAttribute(id + ".WSDL", _wsdlUrl, scope);

    }

    return TagSupport.EVAL_PAGE;
  }

  /**
   * Sets the property of this WebService. It is set as a system
   * property and also handed to the proxy factory.
   *
   * @parameter name Name of the property.
   * @parameter value Value of the property.
   */
  public void setProperty(String name, String value)
  {
    // Null values are skipped because both System.setProperty and Hashtable.put reject null.
    if (value != null)
    {
        // This sets a JVM-wide system property, so it outlives this tag and affects every page in
        // the JVM.
        System.setProperty(name, value);

        _htProperties.put(name, value);
    }
  }

  public void setParameter(String name, String type)
  {
  }

  /**
   * This adds the given type mapping to the list of mappings that
   * are registered with the proxy's XML mapping registry once the
   * proxy is created.
   *
   * @parameter encodingStyleUri URI containing the encoding style.
   * @parameter localName Local name of the XML type.
   * @parameter namespaceUri Namespace URI of the XML type.
   * @parameter javaClass Java class the XML type is mapped to.
   * @parameter serializer Name of the serializer.
   * @parameter deserializer Name of the deserializer.
   */
  public void addMap(String encodingStyleUri, String localName,
                     String namespaceUri, String javaClass,
                     String serializer,
                     String deserializer) throws JspTagException
  {
    try
    {
      // The thread's context class loader is handed over so the mapping's classes are looked up
      // through it.
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      
      XmlJavaTypeMap dTypeMap = new XmlJavaTypeMap(encodingStyleUri,
                                                   localName, namespaceUri,
                                                   javaClass, serializer,
                                                   deserializer, cl);
      _alMaps.add(dTypeMap);
    }
    catch (Exception e)
    {
      // On failure the map is not added to the list.
      throw new JspTagException(e.toString() + ": " + e.getMessage());
    }
  }


  /**
   * This has the WebService proxy instance.
   *
   * @return An instance to web Service Proxy.
   */
  public WebServiceProxy getWebServiceProxy() throws JspTagException
  {
    // Lets nested tags reach the proxy before the end tag has built it.
    if (_proxy == null) 
    {
      setWebServiceProxy();
    }
    return _proxy;
  }
  
  public void release() 
  {
    _proxy = null;
    // A fresh factory keeps properties from the previous use of a pooled handler from carrying
    // over.
    _proxyF = new WebServiceProxyFactory();
    _htProperties.clear();
    _alMaps.clear();
    super.release();
  }
  
  /**
   * Builds the proxy from _wsdlUrl and registers the collected type maps on it; any failure
   * surfaces as a JspTagException.
   */
  private void setWebServiceProxy() throws JspTagException 
  {
    URL wsdlUrl = null;
    
    try 
    {
      wsdlUrl = new URL(_wsdlUrl);
    }    
    catch (Exception e) 
    {
      throw new JspTagException(msgs.getString("invalid_wsdlURL") + e.getMessage());
    }
      
    try 
    {    
      // Properties must reach the factory before any create call so the new proxy is built with
      // them.
      _proxyF.setProperties(_htProperties);
      
      // Only three attribute combinations are accepted: binding with soapLocation and no service
      // or port; service (port optional) with no binding or soapLocation; or none of the four. Any
      // other mix throws invalid_endpoint.
      if (_binding != null && _soapLocation != null
      && _service == null && _port == null)
      {
        _proxy = _proxyF.createWebServiceProxyFromBinding(wsdlUrl, _binding, _soapLocation);
      }
      else if (_service != null && _binding == null
      && _soapLocation == null)
      {
        _proxy = _proxyF.createWebServiceProxyFromService(wsdlUrl, _service, _port);
      }
      else if (_binding == null && _soapLocation == null
      && _service == null && _port == null)
      {
        _proxy = _proxyF.createWebServiceProxy(wsdlUrl);
      }
      else
      {
        throw new JspTagException(msgs.getString("invalid_endpoint"));
      }

      
      // With no proxy the maps are not registered; doEndTag then reports proxy_failed.
      if (_proxy == null) return;
    
      XMLJavaMappingRegistry registry = _proxy.getXMLMappingRegistry();

      Iterator it = _alMaps.iterator();

      while (it.hasNext())

      {
        XmlJavaTypeMap tMap = (XmlJavaTypeMap)it.next();

	registry.mapTypes(tMap.getEncodingStyleUri(), tMap.getQName(), tMap.getJavaClass(), 
        tMap.getSerializer(), tMap.getDeserializer());
      }
    }    
    catch (Exception e)
    {
      throw new JspTagException(e.toString() + ": " + e.getMessage());
    }    
  }

}
