/*
 * Supplies the English messages that the JESI tags read through JESITag.msgs when they reject bad
 * attributes or tag nesting.
 */
package oracle.jsp.webutil.jesi.tagext;

import java.util.ListResourceBundle;

/**
 * English messages of the JESI tags, looked up by key through msgs.getString.
 */
public class LocalStrings extends ListResourceBundle {
        public Object[][] getContents() {
                return contents;
        }

        /**
         * Values are read with getString and never passed through MessageFormat, so they are shown
         * exactly as written and have no placeholders. The trailing comma after the last row is
         * allowed by Java array initializers.
         */
        static final Object[][] contents = {
                {"fallback_include_error",      "An error occurred while including the page "},
                {"multiple_template",           "Only one template tag is allowed per request."},
                {"nested_template",             "Template tags cannot be nested."},
                {"nested_fragment",             "Fragment tags cannot be nested."},
                {"out_include",                 "The param tag must be inside an include tag"},
                {"out_template",                "This tag must be inside a template tag"},
                {"invalid_cache",               "The value of the cache attribute is invalid"},
                {"execute_null_empty",          "The execute attribute cannot be null or empty"},
                {"wrong_execute",               "execute must be \"template\", \"fragment\" or \"always\""},
                {"negative_value",              "The value cannot be negative"},
                {"page_null_empty",             "The \"page\" attribute cannot be null or empty"},
                {"alt_empty",                   "The \"alt\" attribute cannot be empty"},
                {"removalttl_null_empty",       "The \"maxRemovalDelay\" attribute cannot be null or empty"},
                {"expiration_null_empty",       "The \"expiration\" attribute cannot be null or empty"},
                {"name_null_empty",             "The \"name\" attribute cannot be null or empty"},
        };
}
