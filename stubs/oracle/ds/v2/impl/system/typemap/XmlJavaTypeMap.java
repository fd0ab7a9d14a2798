/*
 * Stand-in for the web-service library's type map: one XML type, its Java class and the Apache
 * SOAP serializer and deserializer classes, loaded when the map is made.
 */
package oracle.ds.v2.impl.system.typemap;

import org.apache.soap.util.xml.Deserializer;
import org.apache.soap.util.xml.QName;
import org.apache.soap.util.xml.Serializer;

public class XmlJavaTypeMap
{
  private final String encodingStyleUri;
  private final QName qName;
  private final Class javaClass;
  private final Serializer serializer;
  private final Deserializer deserializer;

  /**
   * The arguments come in the map tag's order: encoding style, the XML type's local name and
   * namespace, then class names loaded through loader.
   */
  public XmlJavaTypeMap(String encodingStyleUri, String localName, String namespaceUri,
                        String javaClass, String serializer, String deserializer,
                        ClassLoader loader) throws Exception
  {
    this.encodingStyleUri = encodingStyleUri;
    this.qName = new QName(namespaceUri, localName);
    this.javaClass = Class.forName(javaClass, true, loader);
    this.serializer = (Serializer)Class.forName(serializer, true, loader).newInstance();
    this.deserializer = (Deserializer)Class.forName(deserializer, true, loader).newInstance();
  }

  public String getEncodingStyleUri()
  {
    return encodingStyleUri;
  }

  public QName getQName()
  {
    return qName;
  }

  public Class getJavaClass()
  {
    return javaClass;
  }

  public Serializer getSerializer()
  {
    return serializer;
  }

  public Deserializer getDeserializer()
  {
    return deserializer;
  }
}
