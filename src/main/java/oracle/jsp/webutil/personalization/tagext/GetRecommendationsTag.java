/*
 * Adds to RecommendationGetter a list of items of interest, which addItem fills between doStartTag
 * and the first getNextItem. Subclasses hand that list to the engine, but this class's own
 * getItems ignores it.
 */
package oracle.jsp.webutil.personalization.tagext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;

import oracle.jsp.webutil.personalization.InternalItem;

import recengine.RecommendationEngine;

/*
   DESCRIPTION
   <p/>
   The engine's recommended items, best first. Its kinds
   getCrossSellRecommendations and evaluateItems rank against the
   items of interest that nested forItem tags add.
*/

public class GetRecommendationsTag extends RecommendationGetter
{
  protected List forItems = new ArrayList();

  public int doStartTag()
    throws JspTagException
  {
    // Emptied before the base reset, so a handler that is used again starts without items from its
    // earlier use.
    forItems.clear();
    return super.doStartTag();
  }

  public void addItem(InternalItem item)
  {
    forItems.add(item);
  }

  List getItems(RecommendationEngine engine)
  {
    return engine.getRecommendations();
  }
}
