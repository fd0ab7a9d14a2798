/*
 * Stand-in for the web-service client library's method: one operation of a binding, called as a
 * SOAP RPC through Apache SOAP.
 */
package oracle.j2ee.ws.client;

import java.lang.reflect.Array;
import java.net.URL;
import java.util.Vector;

import javax.wsdl.BindingOperation;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;

import oracle.xml.parser.v2.XMLElement;

import org.apache.soap.Constants;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.util.xml.QName;
import org.w3c.dom.Element;

public class WebServiceMethod
{
  private final BindingOperation operation;
  private final URL endpoint;
  private final SOAPMappingRegistry registry;

  WebServiceMethod(BindingOperation operation, URL endpoint, SOAPMappingRegistry registry)
  {
    this.operation = operation;
    this.endpoint = endpoint;
    this.registry = registry;
  }

  /**
   * Calls the operation with the named parts. A text value of an encoded part is turned into the
   * Java type the registry maps its WSDL type to; a literal operation sends and returns XML
   * elements. A fault, or a call that fails, throws WebServiceProxyException.
   */
  public Object invoke(String[] names, Object[] values) throws WebServiceProxyException
  {
    try
    {
      SOAPBody body = null;
      for (Object ext : operation.getBindingInput().getExtensibilityElements())
        if (ext instanceof SOAPBody)
          body = (SOAPBody)ext;
      String action = "";
      for (Object ext : operation.getExtensibilityElements())
        if (ext instanceof SOAPOperation && ((SOAPOperation)ext).getSoapActionURI() != null)
          action = ((SOAPOperation)ext).getSoapActionURI();
      boolean literal = "literal".equals(body.getUse());
      String encoding = literal ? Constants.NS_URI_LITERAL_XML : Constants.NS_URI_SOAP_ENC;

      Vector params = new Vector();
      for (int i = 0; i < names.length; i++)
      {
        Object value = values[i];
        Part part = operation.getOperation().getInput().getMessage().getPart(names[i]);
        Class type = literal ? Element.class : value.getClass();
        if (!literal && value instanceof String && part != null && part.getTypeName() != null)
        {
          type = registry.queryJavaType(new QName(part.getTypeName().getNamespaceURI(),
                                                  part.getTypeName().getLocalPart()), encoding);
          // A primitive type converts through its wrapper class, e.g. int through Integer.valueOf.
          Class wrapper = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
          if (type != String.class)
            value = wrapper.getMethod("valueOf", String.class).invoke(null, value);
        }
        params.add(new Parameter(names[i], type, value, null));
      }

      Call call = new Call();
      call.setSOAPMappingRegistry(registry);
      call.setTargetObjectURI(body.getNamespaceURI());
      call.setMethodName(operation.getName());
      call.setEncodingStyleURI(encoding);
      call.setParams(params);
      Response response = call.invoke(endpoint, action);
      if (response.generatedFault())
        throw new WebServiceProxyException(response.getFault().getFaultCode() + ": "
                                           + response.getFault().getFaultString());
      Object result = response.getReturnValue() == null ? null : response.getReturnValue().getValue();
      return result instanceof Element ? new XMLElement((Element)result) : result;
    }
    catch (WebServiceProxyException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new WebServiceProxyException(e.toString());
    }
  }
}
