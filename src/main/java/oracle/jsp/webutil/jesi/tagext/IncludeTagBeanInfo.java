/*
 * Describes the include tag's attributes to the JSP container through bean introspection. It names
 * a setter for each yes/no attribute so the container passes text to it.
 */
package oracle.jsp.webutil.jesi.tagext;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
  * Attributes of the include tag for the JSP container. The yes/no attributes take text while
  * their getters return boolean, so their setters are named here.
  */
public class IncludeTagBeanInfo extends SimpleBeanInfo {
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A null read method with a named setter makes each of these descriptors write-only.
            // Both copyParam and copyparam are declared, so either spelling is accepted as an
            // attribute.
            return new PropertyDescriptor[] {
                new PropertyDescriptor("page", IncludeTag.class),
                new PropertyDescriptor("alt", IncludeTag.class),
                new PropertyDescriptor("ignoreError", IncludeTag.class, null, "setIgnoreError"),
                new PropertyDescriptor("copyParam", IncludeTag.class, null, "setCopyParam"),
                new PropertyDescriptor("copyparam", IncludeTag.class, null, "setCopyparam"),
                new PropertyDescriptor("flush", IncludeTag.class, null, "setFlush")
            };
        } catch (IntrospectionException e) {
            // An IntrospectionException, such as one for a setter missing on IncludeTag, becomes
            // unchecked because this override cannot declare it.
            throw new IllegalStateException(e);
        }
    }
}
