/*
 * Template for tags that list items: subclasses supply getItems, and getNextItem fetches that list
 * once, lazily, then hands the items out in order. doStartTag resets the cached list and the
 * cursor, so each use of a handler asks the engine again. connect builds a new
 * RecommendationEngine from a web-application resource every time a list is fetched.
 */
package oracle.jsp.webutil.personalization.tagext;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.jsp.webutil.personalization.Item;

import recengine.RecommendationEngine;

/*
   DESCRIPTION
   <p/>
   Base of the tags whose items getNextItem reads one by one. The
   items are asked of the recommendation engine at the first
   getNextItem, so items of interest added by nested tags count.
   The engine is named by the context parameter
   oracle.jsp.webutil.personalization.engine.
*/

public abstract class RecommendationGetter extends TagSupport
{
  public static final String ENGINE_PARAM = "oracle.jsp.webutil.personalization.engine";

  private List items = null;
  private int next = 0;

  public int doStartTag()
    throws JspTagException
  {
    items = null;
    next = 0;
    return EVAL_BODY_INCLUDE;
  }

  /**
   * @return  the following item, or null when none is left
   */
  public Item getNextItem()
    throws JspTagException
  {
    if (items == null)
      items = getItems(connect());
    // The cursor moves only while items remain: with three items the calls return items 0, 1 and
    // 2, then null on every later call. Every element must be an Item, or the cast fails.
    return next < items.size() ? (Item)items.get(next++) : null;
  }

  /**
   * @return  the items of this tag, best first
   */
  abstract List getItems(RecommendationEngine engine)
    throws JspTagException;

  private RecommendationEngine connect()
    throws JspTagException
  {
    String engine = pageContext.getServletContext().getInitParameter(ENGINE_PARAM);
    // A missing parameter and a missing resource both end in the same not-found error, whose text
    // shows the parameter's value.
    InputStream in = engine == null ? null : pageContext.getServletContext().getResourceAsStream(engine);
    if (in == null)
      throw new JspTagException("recommendation engine not found: " + ENGINE_PARAM + "=" + engine);
    try
    {
      return new RecommendationEngine(new InputStreamReader(in, "UTF-8"));
    }
    catch (IOException e)
    {
      throw new JspTagException("recommendation engine: " + e.getMessage());
    }
  }
}
