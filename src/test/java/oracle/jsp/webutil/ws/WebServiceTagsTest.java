/*
 * Runs the web-service tags against a live SOAP service that is started once for the whole class
 * on a free loopback port, and reads its WSDL from /soap. Each test drives the tags in container
 * order: set the page and parent, call doStartTag, attach child tags, then call doEndTag. The
 * helpers start a webService tag stored as "svc" in request scope, or start an invoke tag and run
 * a part tag for each name/value pair. The caller finishes the tag with doEndTag, so it can first
 * change attributes or add children. The server and WSDL URL are static and shared, while each
 * test gets its own MockPageContext.
 */
package oracle.jsp.webutil.ws;

import static org.junit.Assert.*;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.jsp.webutil.tagutil.TagUtil;
import oracle.jsp.webutil.ws.tagext.InvokeTag;
import oracle.jsp.webutil.ws.tagext.MapTag;
import oracle.jsp.webutil.ws.tagext.PartTag;
import oracle.jsp.webutil.ws.tagext.PropertyTag;
import oracle.jsp.webutil.ws.tagext.WebServiceTag;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.sun.net.httpserver.HttpServer;

import soapservice.Point;
import soapservice.SoapService;

public class WebServiceTagsTest
{
  private static HttpServer service;
  private static String wsdl;
  /**
   * JUnit 4 creates a new instance for each test method, so request-scope attributes never carry
   * from one test into another.
   */
  private MockPageContext page = new MockPageContext();

  @BeforeClass
  public static void startService() throws Exception
  {
    // Port 0 lets the server choose a free port, and the WSDL URL is then built from the port it
    // actually got.
    service = SoapService.start(0);
    wsdl = "http://localhost:" + service.getAddress().getPort() + "/soap";
  }

  @AfterClass
  public static void stopService()
  {
    service.stop(0);
  }

  /**
   * Does what a container does before doStartTag, and returns the tag with its own type so the
   * callers can keep setting attributes on it.
   */
  private <T extends Tag> T tag(T tag, Tag parent)
  {
    tag.setPageContext(page);
    tag.setParent(parent);
    return tag;
  }

  /**
   * Any of the four endpoint arguments may be null. The start must return EVAL_BODY_INCLUDE so
   * that property and map children can still be added. Proxy errors only surface at doEndTag,
   * which the caller runs.
   */
  private WebServiceTag webService(String binding, String soapLocation, String service, String port) throws JspException
  {
    WebServiceTag ws = tag(new WebServiceTag(), null);
    ws.setId("svc");
    ws.setScope("request");
    ws.setWsdlUrl(wsdl);
    ws.setBinding(binding);
    ws.setSoapLocation(soapLocation);
    ws.setService(service);
    ws.setPort(port);
    assertEquals(Tag.EVAL_BODY_INCLUDE, ws.doStartTag());
    return ws;
  }

  /**
   * parts holds flat pairs, so "a","2","b","40" gives part a=2 and part b=40. An odd count would
   * throw at parts[i + 1].
   */
  private InvokeTag invoke(Tag parent, String operation, Object... parts) throws JspException
  {
    InvokeTag invoke = tag(new InvokeTag(), parent);
    invoke.setId("result");
    invoke.setOperation(operation);
    invoke.doStartTag();
    for (int i = 0; i < parts.length; i += 2)
    {
      PartTag part = tag(new PartTag(), invoke);
      part.setName((String)parts[i]);
      part.setValue(parts[i + 1]);
      part.doStartTag();
      part.doEndTag();
    }
    return invoke;
  }

  /**
   * fail() throws an AssertionError, which is not a JspException and so is not caught here; the
   * return null after it is never reached.
   */
  private static String fails(Tag tag, boolean atEnd)
  {
    try
    {
      if (atEnd)
        tag.doEndTag();
      else
        tag.doStartTag();
      fail("no error");
      return null;
    }
    catch (JspException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void webServiceStoresProxyForEachEndpointForm() throws Exception
  {
    // The four forms are: WSDL only (first service and port), binding plus SOAP address, service
    // name, and service plus port. The page is shared across the loop, so each null expectation
    // checks that a value from an earlier form is not still there.
    String[][] forms = { { null, null, null, null }, { "DemoBinding", wsdl, null, null },
                         { null, null, "DemoService", null }, { null, null, "DemoService", "DemoPort" } };
    for (String[] f : forms)
    {
      WebServiceTag ws = webService(f[0], f[1], f[2], f[3]);
      ws.doEndTag();
      InvokeTag invoke = invoke(null, "add", "a", "2", "b", "40");
      invoke.setWebservice("svc");
      invoke.doEndTag();
      // Both parts are text. The add operation types them as xsd:int, so the call sends integers
      // and the stored result is the Integer 42.
      assertEquals(42, page.getAttribute("result", PageContext.REQUEST_SCOPE));
      assertEquals(f[0], page.getAttribute("svc.Binding", PageContext.REQUEST_SCOPE));
      assertEquals(f[1], page.getAttribute("svc.Endpoint", PageContext.REQUEST_SCOPE));
      assertEquals(f[2], page.getAttribute("svc.Service", PageContext.REQUEST_SCOPE));
      assertEquals(f[3], page.getAttribute("svc.Port", PageContext.REQUEST_SCOPE));
      assertEquals(wsdl, page.getAttribute("svc.WSDL", PageContext.REQUEST_SCOPE));
    }
  }

  @Test
  public void webServiceRejectsMissingUrlAndEndpointMixes() throws Exception
  {
    // A binding without a SOAP location, or a SOAP location given together with a service, is
    // rejected when the tag ends.
    assertTrue(fails(webService("DemoBinding", null, null, null), true).contains("Give either binding"));
    assertTrue(fails(webService(null, wsdl, "DemoService", null), true).contains("Give either binding"));
    // The same tag is reused. A malformed URL is only found at end, while a blank URL is already
    // refused at start.
    WebServiceTag ws = webService(null, null, "NoService", null);
    assertTrue(fails(ws, true).contains("No service NoService"));
    ws.setWsdlUrl("not a url");
    assertTrue(fails(ws, true).startsWith("The wsdlUrl attribute is not a valid URL"));
    ws.setWsdlUrl(" ");
    assertEquals("The webService tag requires the wsdlUrl attribute.", fails(ws, false));
  }

  @Test
  public void propertyReachesJvmAndProxyFactory() throws Exception
  {
    WebServiceTag ws = webService(null, null, null, null);
    PropertyTag property = tag(new PropertyTag(), ws);
    // The javax.wsdl. prefix makes the factory pass the property on as a WSDL reader feature. The
    // reader does not know this feature, so the tag's end fails with the feature name in the
    // message.
    property.setName("javax.wsdl.unknownFeature");
    property.setValue("true");
    property.doStartTag();
    // The system property is not cleared, so it stays set for the rest of the JVM run.
    assertEquals("true", System.getProperty("javax.wsdl.unknownFeature"));
    assertTrue(fails(ws, true).contains("javax.wsdl.unknownFeature"));
    // The second end succeeds even though the system property is still set, so the failing feature
    // came from the tag's own gathered properties, which a new start drops.
    ws.doStartTag();
    assertEquals(Tag.EVAL_PAGE, ws.doEndTag());
    property.setParent(null);
    assertEquals("The property tag must be inside a webService tag.", fails(property, false));
  }

  @Test
  public void mapRegistersStructTypeForCalls() throws Exception
  {
    Point p = new Point();
    p.setX(2);
    p.setY(-3);
    WebServiceTag ws = webService(null, null, null, null);
    // Without a mapping, Apache SOAP has no serializer for Point, so the call fails before it is
    // sent.
    assertTrue(fails(invoke(ws, "scale", "p", p, "factor", "5"), true).contains("No Serializer found"));
    MapTag map = tag(new MapTag(), ws);
    // These values match the service's own registry: SOAP encoding, urn:Demo:Point, and
    // BeanSerializer in both directions.
    map.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
    map.setNamespaceUri("urn:Demo");
    map.setLocalName("Point");
    map.setJavaType("soapservice.Point");
    map.setJava2xmlClassName("org.apache.soap.encoding.soapenc.BeanSerializer");
    map.setXml2javaClassName("org.apache.soap.encoding.soapenc.BeanSerializer");
    map.doStartTag();
    // The map is registered before the webService tag ends, so the invoke on this same tag can
    // then send and read Point.
    ws.doEndTag();
    invoke(ws, "scale", "p", p, "factor", "5").doEndTag();
    Point scaled = (Point)page.getAttribute("result", PageContext.REQUEST_SCOPE);
    // The factor 5 applied to (2, -3) gives (10, -15).
    assertEquals(10, scaled.getX());
    assertEquals(-15, scaled.getY());
    map.setParent(null);
    assertEquals("The map tag must be inside a webService tag.", fails(map, false));
  }

  @Test
  public void invokeSendsXmlPartAndPrintsAndStoresXmlResult() throws Exception
  {
    WebServiceTag ws = webService(null, null, null, null);
    InvokeTag invoke = invoke(ws, "countElements");
    invoke.setXmlToWriter(true);
    invoke.setToXMLObjName("doc");
    PartTag part = tag(new PartTag(), invoke);
    part.setName("order");
    // EVAL_BODY_INCLUDE + 1 equals BodyTag.EVAL_BODY_BUFFERED. A part without a value asks for its
    // body to be buffered and uses that body as its value.
    assertEquals(Tag.EVAL_BODY_INCLUDE + 1, part.doStartTag());
    // The stray "text" node is not an element, so the service counts only the three item elements.
    part.setBodyContent(new MockBodyContent("\n <order><item/><item/>text<item/></order>", new MockHttpServletResponse()));
    part.doAfterBody();
    part.doEndTag();
    invoke.doEndTag();
    assertEquals("<count root=\"order\">3</count>", ((MockHttpServletResponse)page.getResponse()).getContentAsString());
    // Without a scope the object is stored in page scope, and the tag keeps the same object under
    // TagUtil.TO_XML_OBJ.
    assertNotNull(page.getAttribute("doc"));
    assertSame(page.getAttribute("doc"), invoke.getValue(TagUtil.TO_XML_OBJ));
  }

  @Test
  public void invokeReportsUnknownOperationFaultAndMisuse() throws Exception
  {
    WebServiceTag ws = webService(null, null, null, null);
    assertEquals("The web service has no operation divide", fails(invoke(ws, "divide"), true));
    // 2147483647 + 1 overflows int. The service's Math.addExact throws, and the resulting fault
    // string reaches the JspException message.
    assertTrue(fails(invoke(ws, "add", "a", "2147483647", "b", "1"), true).contains("integer overflow"));
    InvokeTag reused = invoke(ws, "add", "a", "2", "b", "40");
    reused.doEndTag();
    reused.doStartTag();
    assertTrue(fails(reused, true).contains("NullPointerException"));
    // With no parent and no webservice attribute, the invoke tag has no way to find a proxy.
    assertEquals("The invoke tag must be inside a webService tag or name one with the webservice attribute.",
                 fails(invoke(null, "add"), true));
    InvokeTag invoke = invoke(ws, "add");
    invoke.setWebservice("nothing");
    assertEquals("No web service proxy was found for the invoke tag.", fails(invoke, true));
    // A null operation is refused as soon as the tag starts, before any proxy is looked up.
    invoke.setOperation(null);
    assertEquals("The invoke tag requires the operation attribute.", fails(invoke, false));
    // A part needs an invoke tag as its parent; a webService parent does not count.
    PartTag part = tag(new PartTag(), ws);
    assertEquals("The part tag must be inside an invoke tag.", fails(part, false));
  }
}
