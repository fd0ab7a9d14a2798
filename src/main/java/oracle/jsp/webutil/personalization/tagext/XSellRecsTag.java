/*
 * Passes the forItems gathered by GetRecommendationsTag to the engine's cross-sell lookup, so the
 * result depends only on the nested forItem tags.
 */
package oracle.jsp.webutil.personalization.tagext;

import java.util.List;

import recengine.RecommendationEngine;

/*
   DESCRIPTION
   <p/>
   getCrossSellRecommendations: the items bought together with the
   forItem items inside it, best first.
*/

public class XSellRecsTag extends GetRecommendationsTag
{
  List getItems(RecommendationEngine engine)
  {
    return engine.getCrossSellRecommendations(forItems);
  }
}
