/*
 * One static test that treats null and whitespace-only strings alike as empty.
 */
package oracle.jsp.webutil.personalization;

/*
   DESCRIPTION
   <p/>
   Helpers shared by the personalization tags.
*/

public class OPUtil
{
  /**
   * @return  true for null or a string of blanks
   */
  public static boolean isEmpty(String s)
  {
    return s == null || s.trim().length() == 0;
  }
}
