package oracle.jsp.webutil.personalization.tagext;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.jsp.webutil.personalization.Item;
import oracle.jsp.webutil.personalization.OPUtil;

public class GetNextItemTag extends ItemTagSupport
{
  public GetNextItemTag()
  {
    tagName = "getNextItem";
  }

  /**
   * Gets following item from the closest enclosing
   * getRecommendations or selectFromHotPicks tag and stores
   * it in page attributes. If there are no more items,
   * the attributes are set to null.
   *
   * @return  'SKIP_BODY'
   */
  public int doStartTag()
  throws JspTagException
  {

    // Exactly one output form is allowed: storeItemIn alone, or storeTypeIn together with
    // storeIDIn. Giving only one of the pair, or both forms at once, is ambiguous. Giving none is
    // insufficient.
    boolean specificItem = false;
    boolean genericItem = false;
    if (!OPUtil.isEmpty(storeItemIn)) { specificItem = true; }
    if (!OPUtil.isEmpty(storeTypeIn) && !OPUtil.isEmpty(storeIDIn)) { genericItem = true; }
    else if (!OPUtil.isEmpty(storeTypeIn) || !OPUtil.isEmpty(storeIDIn))
          { throw new JspTagException("getNextItem tag: ambiguous use of attributes!\n"); }
          if (specificItem && genericItem) { throw new JspTagException("getNextItem tag: ambiguous use of attributes!\n"); }
          if (!specificItem && !genericItem) { throw new JspTagException("getNextItem tag: insufficient attribute values!\n"); }

    Item nextOPItem = null;
    RecommendationGetter tag = null;
    GetRecommendationsTag getRecommendationsTag=(GetRecommendationsTag) TagSupport.findAncestorWithClass(this,GetRecommendationsTag.class);
    SelectFromHotPicksTag selectFromHotPicksTag=(SelectFromHotPicksTag) TagSupport.findAncestorWithClass(this,SelectFromHotPicksTag.class);
    if (getRecommendationsTag == null && selectFromHotPicksTag == null)
       throw new JspTagException("getNextItem tag may only be used when nested in getRecommendations or selectFromHotPicks tag!");

    // With both ancestor kinds present, the closer one supplies the item. The result of
    // findCloserTag is cast to RecommendationGetter.
    if (getRecommendationsTag != null && selectFromHotPicksTag != null)
    {
       tag = (RecommendationGetter)findCloserTag(getRecommendationsTag, selectFromHotPicksTag);
    }
    else
    {
       if (selectFromHotPicksTag != null)
          tag = selectFromHotPicksTag;
       else
          tag = getRecommendationsTag;
    }
    
    // A null result is stored as is in the item form. In the type/ID form it clears both
    // variables.
    nextOPItem = tag.getNextItem();
    if (specificItem)
    {
      pageContext.setAttribute(storeItemIn, nextOPItem);
    }
    else
    {
      if (nextOPItem == null)
      {
        // Under the PageContext contract, a null value removes the page-scope attribute rather
        // than storing null.
        pageContext.setAttribute(storeTypeIn, null);
        pageContext.setAttribute(storeIDIn, null);
      }
      else
      {
        pageContext.setAttribute(storeTypeIn, nextOPItem.getType());
        // The ID is stored as its decimal string, so an ID of 42 becomes "42".
        pageContext.setAttribute(storeIDIn, Long.toString(nextOPItem.getID()));
      }
    }
    release();
    return SKIP_BODY;
  }


  public int doEndTag()
  {
    release();
    return EVAL_PAGE;
  }


  /**
   * Sets <storeTypeIn> attribute value.
   *
   * @param storeTypeIn   name of page-scope variable that will hold type of item
   */
  public void setStoreTypeIn(String storeTypeIn)
  {
    this.storeTypeIn = storeTypeIn;
  }


  /**
   * Sets <storeIDIn> attribute value.
   *
   * @param storeIDIn   name of page-scope variable that will hold ID value of item
   */
  public void setStoreIDIn(String storeIDIn)
  {
    this.storeIDIn = storeIDIn;
  }


  /**
   * Sets <storeItemIn> attribute value.
   *
   * @param storeItemIn  name of page-scope variable that will hold
   *                     item bean object
   */
  public void setStoreItemIn(String storeItemIn)
  {
    this.storeItemIn = storeItemIn;
  }
  
  public String storeTypeIn = null;
  public String storeIDIn = null;
  public String storeItemIn = null;

}
