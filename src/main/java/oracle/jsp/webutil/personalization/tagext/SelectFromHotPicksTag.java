/*
 * Passes the group attribute to the engine's getHotPicks, still null if it was never set; items of
 * interest play no part.
 */
package oracle.jsp.webutil.personalization.tagext;

import java.util.List;

import recengine.RecommendationEngine;

/*
   DESCRIPTION
   <p/>
   selectFromHotPicks: the items of the hot-picks group named by
   the group attribute.
*/

public class SelectFromHotPicksTag extends RecommendationGetter
{
  private String group = null;

  public void setGroup(String group)
  {
    this.group = group;
  }

  List getItems(RecommendationEngine engine)
  {
    return engine.getHotPicks(group);
  }
}
