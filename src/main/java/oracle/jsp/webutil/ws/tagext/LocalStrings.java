/*
 * Base message bundle for the web-service tags: ResourceBundle lookups fall back to it when no
 * locale-specific LocalStrings variant matches. Each key maps to an English text that names the
 * tag and the attribute at fault.
 */
package oracle.jsp.webutil.ws.tagext;

import java.util.ListResourceBundle;

/**
 * English messages of the web-service tags.
 */
public class LocalStrings extends ListResourceBundle {

    /**
     * Keys are matched exactly as written, case included. The invalid_wsdlURL and no_ws_operation
     * texts end in a colon-space or a space, ready for a value appended after them.
     */
    static final Object[][] contents = {
        {"no_wsdlUrl",           "The webService tag requires the wsdlUrl attribute."},
        {"invalid_wsdlURL",      "The wsdlUrl attribute is not a valid URL: "},
        {"invalid_endpoint",     "Give either binding with soapLocation, or service with an optional port, or none of them."},
        {"proxy_failed",         "The web service proxy could not be created."},
        {"no_id",                "The invoke tag requires the id attribute."},
        {"no_operation",         "The invoke tag requires the operation attribute."},
        {"nest_invoke",          "The invoke tag must be inside a webService tag or name one with the webservice attribute."},
        {"no_webservice",        "No web service proxy was found for the invoke tag."},
        {"no_ws_operation",      "The web service has no operation "},
        {"nest_map",             "The map tag must be inside a webService tag."},
        {"nest_property",        "The property tag must be inside a webService tag."},
        {"nest_part",            "The part tag must be inside an invoke tag."},
        {"no_name",              "The name attribute is required."},
        {"no_encodingStyle",     "The map tag requires the encodingStyle attribute."},
        {"no_namespaceUri",      "The map tag requires the namespaceUri attribute."},
        {"no_localName",         "The map tag requires the localName attribute."},
        {"no_javaType",          "The map tag requires the javaType attribute."},
        {"no_java2xmlClassName", "The map tag requires the java2xmlClassName attribute."},
        {"no_xml2javaClassName", "The map tag requires the xml2javaClassName attribute."},
        {"xml_parse",            "The body of the part tag is not well-formed XML."},
    };

    public Object[][] getContents() {
        // Returns the same array on every call; ListResourceBundle reads it to build its key
        // lookup.
        return contents;
    }
}
