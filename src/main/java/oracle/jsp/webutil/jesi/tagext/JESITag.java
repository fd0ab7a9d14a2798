/*
 * Base class of the JESI tags. It detects surrogate capabilities from the Surrogate-Capability
 * request header and builds a Surrogate-Control value from the cache, expiration and
 * maxRemovalDelay attributes. The attributes are stored as raw text and checked only when
 * makeSurrogateControl runs. release clears them so a reused handler starts fresh.
 */
package oracle.jsp.webutil.jesi.tagext;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
  * Base of the JESI tags. It tells whether a request comes through a surrogate (an Edge Side
  * Includes cache) and builds the Surrogate-Control header from the caching attributes
  * cache, expiration and maxRemovalDelay.
  */
public class JESITag extends BodyTagSupport {
    /**
     * Loaded once per class, and shared by the tag classes in the package; ParamTag, for example,
     * reads JESITag.msgs.
     */
    static final ResourceBundle msgs = ResourceBundle.getBundle("oracle.jsp.webutil.jesi.tagext.LocalStrings");

    private String cache = null;
    private String expiration = null;
    private String maxRemovalDelay = null;

  /**
    * Sets the cache attribute: "yes" (the default), "no" or "no-remote".
    */
    public void setCache(String cache) {
        this.cache = cache;
    }

  /**
    * Sets the expiration attribute: seconds the surrogate may keep the response.
    */
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

  /**
    * Sets the maxRemovalDelay attribute: seconds an expired response may still be served.
    */
    public void setMaxRemovalDelay(String maxRemovalDelay) {
        this.maxRemovalDelay = maxRemovalDelay;
    }

  /**
    * True when the Surrogate-Capability header lists the given capability.
    */
    static boolean hasCapability(HttpServletRequest req, String capability) {
        String header = req.getHeader("Surrogate-Capability");
        // Any occurrence of the text anywhere in the header counts as a match.
        return header != null && header.indexOf(capability) >= 0;
    }

    static boolean requestFromSurrogate_10(HttpServletRequest req) {
        return hasCapability(req, "Surrogate/1.0");
    }

  /**
    * Builds the Surrogate-Control value, e.g. max-age=60+600, content="ESI/1.0" or
    * no-store, content="ESI/1.0".
    * @exception JspTagException When an attribute value is invalid.
    */
    String makeSurrogateControl() throws JspTagException {
        String content = "content=\"ESI/1.0\"";
        // The cache value is compared without case: "NO" gives no-store, content="ESI/1.0", and
        // the expiration attributes are then ignored.
        if (cache != null && cache.equalsIgnoreCase("no"))
            return "no-store, " + content;
        if (cache != null && cache.equalsIgnoreCase("no-remote"))
            return "no-store-remote, " + content;
        // Any value other than yes, no or no-remote fails, while yes falls through to the
        // expiration checks.
        if (cache != null && !cache.equalsIgnoreCase("yes"))
            throw new JspTagException(msgs.getString("invalid_cache"));
        // Without an expiration, maxRemovalDelay is ignored and only the content directive is
        // returned.
        if (expiration == null)
            return content;
        String maxAge = "max-age=" + seconds(expiration, "expiration_null_empty");
        if (maxRemovalDelay != null)
            maxAge += "+" + seconds(maxRemovalDelay, "removalttl_null_empty");
        return maxAge + ", " + content;
    }

    private static long seconds(String value, String emptyKey) throws JspTagException {
        if (value.trim().equals(""))
            throw new JspTagException(msgs.getString(emptyKey));
        // Text that is not a number makes parseLong throw NumberFormatException, which is not a
        // JspTagException.
        long n = Long.parseLong(value.trim());
        // Zero is accepted; only values below zero are rejected.
        if (n < 0)
            throw new JspTagException(msgs.getString("negative_value"));
        return n;
    }

  /**
    * Resets the caching attributes.
    */
    public void release() {
        // Clearing the attributes keeps values from one use of a handler out of its next use.
        cache = null;
        expiration = null;
        maxRemovalDelay = null;
    }
}
