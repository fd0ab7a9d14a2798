/*
 * Stand-in for the web-service client library's proxy factory. wsdl4j reads the WSDL; the proxy
 * takes the binding and the SOAP address from it.
 */
package oracle.j2ee.ws.client;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

public class WebServiceProxyFactory
{
  private Hashtable properties = new Hashtable();

  /**
   * Properties named javax.wsdl.* are set as features ("true"/"false") of the WSDL reader.
   */
  public void setProperties(Hashtable properties)
  {
    this.properties = properties;
  }

  /** A proxy for the first port of the first service. */
  public WebServiceProxy createWebServiceProxy(URL wsdl) throws Exception
  {
    Definition def = read(wsdl);
    Iterator services = def.getServices().values().iterator();
    if (!services.hasNext())
      throw new WebServiceProxyException("No service in " + wsdl);
    return fromPort((Service)services.next(), null, wsdl);
  }

  /** A proxy for the named port, or the first one, of the named service. */
  public WebServiceProxy createWebServiceProxyFromService(URL wsdl, String service, String port)
    throws Exception
  {
    Definition def = read(wsdl);
    Service s = def.getService(new QName(def.getTargetNamespace(), service));
    if (s == null)
      throw new WebServiceProxyException("No service " + service + " in " + wsdl);
    return fromPort(s, port, wsdl);
  }

  /** A proxy for the named binding, calling the given SOAP address. */
  public WebServiceProxy createWebServiceProxyFromBinding(URL wsdl, String binding, String soapLocation)
    throws Exception
  {
    Definition def = read(wsdl);
    Binding b = def.getBinding(new QName(def.getTargetNamespace(), binding));
    if (b == null)
      throw new WebServiceProxyException("No binding " + binding + " in " + wsdl);
    return new WebServiceProxy(b, new URL(soapLocation));
  }

  private WebServiceProxy fromPort(Service service, String port, URL wsdl) throws Exception
  {
    Port p = port == null ? (Port)service.getPorts().values().iterator().next() : service.getPort(port);
    if (p == null)
      throw new WebServiceProxyException("No port " + port + " in " + wsdl);
    for (Object ext : p.getExtensibilityElements())
      if (ext instanceof SOAPAddress)
        return new WebServiceProxy(p.getBinding(), new URL(((SOAPAddress)ext).getLocationURI()));
    throw new WebServiceProxyException("No SOAP address for port " + p.getName() + " in " + wsdl);
  }

  private Definition read(URL wsdl) throws Exception
  {
    WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
    reader.setFeature("javax.wsdl.verbose", false);
    for (Object o : properties.entrySet())
    {
      Map.Entry e = (Map.Entry)o;
      if (((String)e.getKey()).startsWith("javax.wsdl."))
        reader.setFeature((String)e.getKey(), Boolean.valueOf((String)e.getValue()));
    }
    return reader.readWSDL(wsdl.toString());
  }
}
