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
    
    // Both ancestor classes are resolved by name on first use and cached in static fields. A
    // concurrent first use only loads the same class twice.
    XSellRecsTag crossSellTag = (XSellRecsTag)TagSupport.findAncestorWithClass(this,xSellRecsTagClass == null ? (xSellRecsTagClass = loadClass("oracle.jsp.webutil.personalization.tagext.XSellRecsTag")) : xSellRecsTagClass);
    EvaluateItemsTag evaluateTag = (EvaluateItemsTag)TagSupport.findAncestorWithClass(this,evaluateItemsTagClass == null ? (evaluateItemsTagClass = loadClass("oracle.jsp.webutil.personalization.tagext.EvaluateItemsTag")) : evaluateItemsTagClass);
    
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

  private static Class xSellRecsTagClass;
  private static Class evaluateItemsTagClass;

  /**
   * Method used to load the tag classes.
   *
   * @return  the loaded class
   */
  static Class loadClass(String className)
  {
    // The checked ClassNotFoundException is turned into NoClassDefFoundError, so callers need no
    // catch clause.
    try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }

}
