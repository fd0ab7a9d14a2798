/*
 * Publishes an object on a tag through TagSupport's value map under one fixed key; calling
 * setToXMLObj again on the same tag replaces the earlier object.
 */
package oracle.jsp.webutil.tagutil;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Helpers shared by the tag libraries.
 */
public class TagUtil {

    /** Key of the XML object a tag offers to the tags nested in it. */
    public static final String TO_XML_OBJ = "oracle.jsp.webutil.tagutil.toXMLObj";

    /**
     * Offers the XML object of tag to other tags: a nested tag finds the tag with
     * findAncestorWithClass and reads getValue(TO_XML_OBJ).
     */
    public static void setToXMLObj(TagSupport tag, Object xmlObj) {
        tag.setValue(TO_XML_OBJ, xmlObj);
    }
}
