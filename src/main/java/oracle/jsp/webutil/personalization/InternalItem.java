/*
 * Subclass of Item with no state of its own; its constructor passes the type and numeric ID
 * straight to Item.
 */
package oracle.jsp.webutil.personalization;

/*
   DESCRIPTION
   <p/>
   Item of interest that a tag hands to the recommendation engine,
   such as a forItem of evaluateItems or getCrossSellRecommendations.
*/

public class InternalItem extends Item
{
  public InternalItem(String type, long id)
  {
    super(type, id);
  }
}
