/*
 * Runs the personalization tags on Spring's MockPageContext against the engine resource
 * /engine.txt, whose rankings the expected strings reflect. Items are read back through
 * GetNextItemTag, which stores each item's type and ID, or the Item itself, as page attributes.
 * The tests check the ordering for each tag kind, that forItem and getNextItem bind to the closest
 * enclosing getter, and the messages given on misuse.
 */
package oracle.jsp.webutil.personalization;

import static org.junit.Assert.*;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import oracle.jsp.webutil.personalization.tagext.EvaluateItemsTag;
import oracle.jsp.webutil.personalization.tagext.ForItemTag;
import oracle.jsp.webutil.personalization.tagext.GetNextItemTag;
import oracle.jsp.webutil.personalization.tagext.GetRecommendationsTag;
import oracle.jsp.webutil.personalization.tagext.RecommendationGetter;
import oracle.jsp.webutil.personalization.tagext.SelectFromHotPicksTag;
import oracle.jsp.webutil.personalization.tagext.XSellRecsTag;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class PersonalizationTagsTest
{
  private MockServletContext application = new MockServletContext();
  private MockPageContext page = new MockPageContext(application);

  public PersonalizationTagsTest()
  {
    application.addInitParameter(RecommendationGetter.ENGINE_PARAM, "/engine.txt");
  }

  private <T extends Tag> T tag(T tag, Tag parent) throws JspException
  {
    tag.setPageContext(page);
    tag.setParent(parent);
    // Starting a getter here resets its item list and forItems before nested tags add to them; the
    // nested tags are started by their callers.
    if (tag instanceof RecommendationGetter)
      tag.doStartTag();
    return tag;
  }

  private void forItem(Tag parent, String type, String id) throws JspException
  {
    ForItemTag forItem = tag(new ForItemTag(), parent);
    forItem.setType(type);
    forItem.setID(id);
    forItem.doStartTag();
  }

  /** The items getNextItem gives as type and ID, until none is left. */
  private String items(Tag parent) throws JspException
  {
    StringBuilder items = new StringBuilder();
    GetNextItemTag next = tag(new GetNextItemTag(), parent);
    next.setStoreTypeIn("type");
    next.setStoreIDIn("id");
    // Each doStartTag puts the next item into the type and id attributes; the loop ends when type
    // comes back null, and id must be cleared as well.
    for (next.doStartTag(); page.getAttribute("type") != null; next.doStartTag())
      items.append(page.getAttribute("type")).append(' ').append(page.getAttribute("id")).append(';');
    assertNull(page.getAttribute("id"));
    return items.toString();
  }

  private static String fails(Tag tag)
  {
    try
    {
      tag.doStartTag();
      fail("no error");
      return null;
    }
    catch (JspException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void enclosingTagsGiveTheirItemsBestFirst() throws Exception
  {
    // First plain recommendations, then the summer hot picks, then the cross-sells of film 7 and
    // book 2, which give only book 1, and last the three items of interest reordered by evaluate.
    assertEquals("book 2;film 7;book 1;", items(tag(new GetRecommendationsTag(), null)));
    SelectFromHotPicksTag hotPicks = tag(new SelectFromHotPicksTag(), null);
    hotPicks.setGroup("summer");
    assertEquals("film 7;book 1;", items(hotPicks));
    XSellRecsTag crossSell = tag(new XSellRecsTag(), null);
    forItem(crossSell, "film", "7");
    forItem(crossSell, "book", "2");
    assertEquals("book 1;", items(crossSell));
    EvaluateItemsTag evaluate = tag(new EvaluateItemsTag(), null);
    forItem(evaluate, "book", "1");
    forItem(evaluate, "toy", "3");
    forItem(evaluate, "film", "7");
    assertEquals("film 7;book 1;toy 3;", items(evaluate));
  }

  @Test
  public void itemsGoToTheClosestEnclosingTag() throws Exception
  {
    XSellRecsTag crossSell = tag(new XSellRecsTag(), null);
    EvaluateItemsTag evaluate = tag(new EvaluateItemsTag(), crossSell);
    forItem(evaluate, "book", "2");
    // The forItem goes to the inner evaluate tag, so the outer cross-sell has no items of interest
    // and lists nothing.
    assertEquals("book 2;", items(evaluate));
    assertEquals("", items(crossSell));

    SelectFromHotPicksTag hotPicks = tag(new SelectFromHotPicksTag(), null);
    hotPicks.setGroup("summer");
    GetRecommendationsTag inner = tag(new GetRecommendationsTag(), hotPicks);
    GetNextItemTag next = tag(new GetNextItemTag(), inner);
    next.setStoreItemIn("item");
    // getNextItem reads from the inner getter, whose first item, book 2, differs from the hot
    // picks' first item, film 7.
    next.doStartTag();
    Item item = (Item)page.getAttribute("item");
    assertEquals("book", item.getType());
    assertEquals(2L, item.getID());
  }

  @Test
  public void misuseGivesErrors() throws Exception
  {
    ForItemTag forItem = tag(new ForItemTag(), null);
    forItem.setType("book");
    assertEquals("forItem tag: type and ID attributes are required!", fails(forItem));
    forItem.setType("book");
    forItem.setID("1");
    // Once ID is set the error moves to nesting. A plain GetRecommendationsTag parent is refused
    // too, so forItem must sit inside an XSellRecsTag or EvaluateItemsTag.
    assertTrue(fails(forItem).startsWith("forItem tag may only be used when nested"));
    forItem.setParent(tag(new GetRecommendationsTag(), null));
    forItem.setType("book");
    forItem.setID("1");
    assertTrue(fails(forItem).startsWith("forItem tag may only be used when nested"));

    GetNextItemTag next = tag(new GetNextItemTag(), tag(new EvaluateItemsTag(), null));
    // Refused: no store attribute at all, a type target without an ID target, or an item target
    // together with type and ID targets.
    assertEquals("getNextItem tag: insufficient attribute values!\n", fails(next));
    next.setStoreTypeIn("t");
    assertEquals("getNextItem tag: ambiguous use of attributes!\n", fails(next));
    next.setStoreIDIn("i");
    next.setStoreItemIn("item");
    assertEquals("getNextItem tag: ambiguous use of attributes!\n", fails(next));
    next.setStoreItemIn(null);
    next.setParent(null);
    assertTrue(fails(next).startsWith("getNextItem tag may only be used when nested"));

    // tag() starts the new getter without error, so the engine is looked up only when getNextItem
    // first asks, and the missing resource fails there.
    application.addInitParameter(RecommendationGetter.ENGINE_PARAM, "/missing.txt");
    next.setParent(tag(new GetRecommendationsTag(), null));
    assertTrue(fails(next).startsWith("recommendation engine not found"));
  }
}
