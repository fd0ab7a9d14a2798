/*
 * Immutable holder of an item's type string and numeric ID, both fixed at construction and only
 * read through the getters afterwards.
 */
package oracle.jsp.webutil.personalization;

/*
   DESCRIPTION
   <p/>
   Item bean: the type and ID of an item the recommendation engine
   knows, as getNextItem stores it for the page.
*/

public class Item
{
  private final String type;
  private final long id;

  public Item(String type, long id)
  {
    this.type = type;
    this.id = id;
  }

  public String getType()
  {
    return type;
  }

  public long getID()
  {
    return id;
  }
}
