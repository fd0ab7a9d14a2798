/*
 * Stand-in for the XML parser's document class: a new, empty JDK DOM document.
 */
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XMLDocument extends XMLNode
{
  public XMLDocument()
  {
    super(newDocument());
  }

  private static Document newDocument()
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Moves the node, taken from another document, into this one. */
  public XMLNode adoptNode(XMLNode n)
  {
    n.node = ((Document)node).adoptNode(n.node);
    return n;
  }

  public XMLNode appendChild(XMLNode n)
  {
    node.appendChild(n.node);
    return n;
  }
}
