/*
 * Stand-in for the XML parser's node class: a JDK DOM node that prints itself.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.PrintWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class XMLNode
{
  Node node;

  XMLNode(Node node)
  {
    this.node = node;
  }

  /** Writes the node as XML text, without an XML declaration. */
  public void print(PrintWriter out) throws IOException
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new DOMSource(node), new StreamResult(out));
    }
    catch (Exception e)
    {
      throw new IOException(e.toString());
    }
  }
}
