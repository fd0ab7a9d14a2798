/*
 * Stand-in for the web-service client library's proxy: one WSDL binding and the SOAP address it
 * is called at. Its mapping registry is Apache SOAP's, so type mappings registered on it reach
 * every call.
 */
package oracle.j2ee.ws.client;

import java.net.URL;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;

import oracle.j2ee.ws.client.wsdl.PortType;

import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.util.xml.XMLJavaMappingRegistry;

public class WebServiceProxy
{
  private final Binding binding;
  private final URL endpoint;
  private final SOAPMappingRegistry registry = new SOAPMappingRegistry();

  WebServiceProxy(Binding binding, URL endpoint)
  {
    this.binding = binding;
    this.endpoint = endpoint;
  }

  public PortType getPortType()
  {
    return new PortType(binding.getPortType());
  }

  public XMLJavaMappingRegistry getXMLMappingRegistry()
  {
    return registry;
  }

  public WebServiceMethod getMethod(String operation)
  {
    return getMethod(operation, null, null);
  }

  /** The operation of the binding, or null when it has none of that name and messages. */
  public WebServiceMethod getMethod(String operation, String inputMsgName, String outputMsgName)
  {
    BindingOperation op = binding.getBindingOperation(operation, inputMsgName, outputMsgName);
    return op == null ? null : new WebServiceMethod(op, endpoint, registry);
  }
}
