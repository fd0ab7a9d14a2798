/*
 * Stand-in web service for the web-service tags: a SOAP 1.1 RPC service on the JDK's HTTP server,
 * bound to loopback on the port given as its only argument. A GET of /soap returns its WSDL; a
 * POST is a call, read and answered with Apache SOAP. Operations, namespace urn:Demo:
 *   add(a, b)         the sum of two ints (SOAP encoding); a fault when it overflows
 *   countElements(x)  literal XML in, <count root="name">number of child elements</count> out
 *   scale(p, factor)  a Point with both coordinates multiplied (SOAP encoding, BeanSerializer)
 */
package soapservice;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.BeanSerializer;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.xml.QName;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService implements HttpHandler
{
  static final String URN = "urn:Demo";

  public static void main(String[] args) throws IOException
  {
    start(Integer.parseInt(args[0]));
  }

  /** Starts the service on the loopback port (0 picks a free one). */
  public static HttpServer start(int port) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/soap", new SoapService());
    server.start();
    return server;
  }

  public void handle(HttpExchange exchange) throws IOException
  {
    int status = 200;
    String answer;
    if (exchange.getRequestMethod().equals("GET"))
      answer = wsdl(exchange.getLocalAddress().getPort());
    else
    {
      Response response = call(exchange);
      status = response.generatedFault() ? 500 : 200;
      StringWriter out = new StringWriter();
      response.buildEnvelope().marshall(out, registry(), response.getSOAPContext());
      answer = out.toString();
    }
    byte[] bytes = answer.getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private Response call(HttpExchange exchange)
  {
    SOAPContext ctx = new SOAPContext();
    String method = "";
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
      Element call = (Element)Envelope.unmarshall(doc.getDocumentElement()).getBody().getBodyEntries().get(0);
      method = call.getLocalName();
      String encoding = call.getAttributeNS(Constants.NS_URI_SOAP_ENV, "encodingStyle");
      Map args = new HashMap();
      for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element)
        {
          Parameter p = (Parameter)registry().unmarshall(encoding.length() == 0 ? Constants.NS_URI_SOAP_ENC : encoding,
                                                         RPCConstants.Q_ELEM_PARAMETER, n, ctx).value;
          args.put(p.getName(), p.getValue());
        }
      return new Response(URN, method, answer(method, args), null, null, Constants.NS_URI_SOAP_ENC, ctx);
    }
    catch (Exception e)
    {
      Fault fault = new Fault();
      fault.setFaultCode(Constants.FAULT_CODE_SERVER);
      fault.setFaultString(e.toString());
      return new Response(URN, method, fault, null, null, Constants.NS_URI_SOAP_ENC, ctx);
    }
  }

  private static Parameter answer(String method, Map args) throws Exception
  {
    if (method.equals("add"))
      return new Parameter("return", Integer.class,
                           Math.addExact((Integer)args.get("a"), (Integer)args.get("b")), null);
    if (method.equals("countElements"))
    {
      Element in = (Element)args.get("order");
      int n = 0;
      for (Node c = in.getFirstChild(); c != null; c = c.getNextSibling())
        n += c instanceof Element ? 1 : 0;
      Element count = in.getOwnerDocument().createElement("count");
      count.setAttribute("root", in.getLocalName() == null ? in.getTagName() : in.getLocalName());
      count.setTextContent(String.valueOf(n));
      return new Parameter("return", Element.class, count, Constants.NS_URI_LITERAL_XML);
    }
    if (method.equals("scale"))
    {
      Point p = (Point)args.get("p");
      int factor = (Integer)args.get("factor");
      Point scaled = new Point();
      scaled.setX(p.getX() * factor);
      scaled.setY(p.getY() * factor);
      return new Parameter("return", Point.class, scaled, null);
    }
    throw new IllegalArgumentException("No operation " + method);
  }

  private static SOAPMappingRegistry registry()
  {
    SOAPMappingRegistry registry = new SOAPMappingRegistry();
    BeanSerializer bean = new BeanSerializer();
    registry.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(URN, "Point"), Point.class, bean, bean);
    return registry;
  }

  private static String wsdl(int port)
  {
    String[][] ops = {
      { "add", "<part name='a' type='xsd:int'/><part name='b' type='xsd:int'/>", "xsd:int", "encoded" },
      { "countElements", "<part name='order' type='xsd:anyType'/>", "xsd:anyType", "literal" },
      { "scale", "<part name='p' type='tns:Point'/><part name='factor' type='xsd:int'/>", "tns:Point", "encoded" } };
    StringBuilder messages = new StringBuilder(), portType = new StringBuilder(), binding = new StringBuilder();
    for (String[] op : ops)
    {
      String body = "<soap:body use='" + op[3] + "' namespace='" + URN + "'"
        + (op[3].equals("encoded") ? " encodingStyle='" + Constants.NS_URI_SOAP_ENC + "'" : "") + "/>";
      messages.append("<message name='" + op[0] + "Request'>" + op[1] + "</message><message name='"
                      + op[0] + "Response'><part name='return' type='" + op[2] + "'/></message>");
      portType.append("<operation name='" + op[0] + "'><input message='tns:" + op[0]
                      + "Request'/><output message='tns:" + op[0] + "Response'/></operation>");
      binding.append("<operation name='" + op[0] + "'><soap:operation soapAction='" + URN + "#" + op[0]
                     + "'/><input>" + body + "</input><output>" + body + "</output></operation>");
    }
    return "<?xml version='1.0'?><definitions name='Demo' targetNamespace='" + URN + "' xmlns:tns='" + URN
      + "' xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
      + " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><types><xsd:schema targetNamespace='" + URN
      + "'><xsd:complexType name='Point'><xsd:all><xsd:element name='x' type='xsd:int'/>"
      + "<xsd:element name='y' type='xsd:int'/></xsd:all></xsd:complexType></xsd:schema></types>"
      + messages + "<portType name='DemoPortType'>" + portType + "</portType>"
      + "<binding name='DemoBinding' type='tns:DemoPortType'><soap:binding style='rpc'"
      + " transport='http://schemas.xmlsoap.org/soap/http'/>" + binding + "</binding>"
      + "<service name='DemoService'><port name='DemoPort' binding='tns:DemoBinding'>"
      + "<soap:address location='http://localhost:" + port + "/soap'/></port></service></definitions>";
  }
}
