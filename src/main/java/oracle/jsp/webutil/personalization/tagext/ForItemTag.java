package oracle.jsp.webutil.personalization.tagext;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import oracle.jsp.webutil.personalization.InternalItem;

/*
   DESCRIPTION
   <p/>
   Specifies item of interest in getCrossSellRecommendations or
   evaluateItems tag invocation.
*/

public class ForItemTag extends ItemTagSupport
{
  /**
   * Only the tag name is set here; the other state comes from ItemTagSupport.
   */
  public ForItemTag()
  {
    tagName = "forItem";
  }


  /**
   * Creates OP Item and adds it to the closest enclosing
   * evaluateItems or getCrossSellRecommendations tag instance.
   * The tag state is released afterwards.
   *
   * @return  'SKIP_BODY'
   */
  public int doStartTag()
    throws JspTagException
  {
    boolean isEvaluateItems = false;
    
    checkRequiredAttributes();
    
    InternalItem item = createOPItem();
    
    // When createOPItem yields null, nothing is added and the state is still released. The nesting
    // check below is skipped in that case.
    if (item == null)
    {
      release();
      return SKIP_BODY;
    }
    
    XSellRecsTag crossSellTag = (XSellRecsTag)TagSupport.findAncestorWithClass(this,XSellRecsTag.class);
    EvaluateItemsTag evaluateTag = (EvaluateItemsTag)TagSupport.findAncestorWithClass(this,EvaluateItemsTag.class);
    
    if (crossSellTag == null && evaluateTag == null)
       throw new JspTagException("forItem tag may only be used when nested in evaluateItems or getCrossSellRecommendations tag!");

    // If both ancestor kinds are present, findCloserTag decides which one gets the item. Otherwise
    // the one that was found gets it.
    if (crossSellTag != null && evaluateTag != null)
    {
      if (findCloserTag(crossSellTag, evaluateTag) instanceof EvaluateItemsTag)
         isEvaluateItems = true;
    }
    else
    {
       if (evaluateTag != null)
          isEvaluateItems = true;
    }
    
    if (isEvaluateItems)
      evaluateTag.addItem(item);
    else
      crossSellTag.addItem(item);
    
    release();
    return SKIP_BODY;
  }


  public int doEndTag()
  {
    release();
    return EVAL_PAGE;
  }

}
