/*
 * Keeps the type and ID attributes as raw strings. Subclasses call checkRequiredAttributes and
 * then createOPItem to turn them into an InternalItem, and use findCloserTag to choose between two
 * possible enclosing tags.
 */
package oracle.jsp.webutil.personalization.tagext;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.jsp.webutil.personalization.InternalItem;
import oracle.jsp.webutil.personalization.OPUtil;

/*
   DESCRIPTION
   <p/>
   Base of the tags that name an item by its type and ID attributes.
*/

public class ItemTagSupport extends TagSupport
{
  /** Name of the tag in error messages. */
  protected String tagName;
  protected String type = null;
  protected String ID = null;

  public void setType(String type)
  {
    this.type = type;
  }

  public void setID(String ID)
  {
    this.ID = ID;
  }

  /**
   * Both the type and the ID attribute are required.
   */
  void checkRequiredAttributes()
    throws JspTagException
  {
    if (OPUtil.isEmpty(type) || OPUtil.isEmpty(ID))
      throw new JspTagException(tagName + " tag: type and ID attributes are required!");
  }

  /**
   * @return  the item named by the type and ID attributes
   */
  InternalItem createOPItem()
    throws JspTagException
  {
    // Expects checkRequiredAttributes to have passed, since a null ID would fail at trim;
    // surrounding blanks are allowed, so " 42 " gives 42.
    try
    {
      return new InternalItem(type, Long.parseLong(ID.trim()));
    }
    catch (NumberFormatException e)
    {
      throw new JspTagException(tagName + " tag: ID must be a number!");
    }
  }

  /**
   * @return  whichever of a and b encloses this tag more closely, or null
   */
  Tag findCloserTag(Tag a, Tag b)
  {
    // Walks outward from the direct parent, so when both a and b enclose this tag the inner one
    // wins; if neither is on the chain the result is null.
    for (Tag t = getParent(); t != null; t = t.getParent())
      if (t == a || t == b)
        return t;
    return null;
  }

  public void release()
  {
    type = null;
    ID = null;
  }
}
