/*
 * Stand-in for the XML parser's element class.
 */
package oracle.xml.parser.v2;

import org.w3c.dom.Element;

public class XMLElement extends XMLNode
{
  public XMLElement(Element element)
  {
    super(element);
  }
}
