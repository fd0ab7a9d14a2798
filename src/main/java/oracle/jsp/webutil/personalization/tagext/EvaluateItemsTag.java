/*
 * Takes the forItems that GetRecommendationsTag collects and has the engine's evaluate rank
 * exactly those items, instead of asking for general recommendations.
 */
package oracle.jsp.webutil.personalization.tagext;

import java.util.List;

import recengine.RecommendationEngine;

/*
   DESCRIPTION
   <p/>
   evaluateItems: the forItem items inside it, ranked by the engine.
*/

public class EvaluateItemsTag extends GetRecommendationsTag
{
  List getItems(RecommendationEngine engine)
  {
    return engine.evaluate(forItems);
  }
}
