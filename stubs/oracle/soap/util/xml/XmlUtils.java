/*
 * Stand-in for the SOAP library's XML helper: parses with the JDK's namespace-aware parser.
 */
package oracle.soap.util.xml;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlUtils
{
  public static Document parseXml(Reader reader) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(new InputSource(reader));
  }
}
