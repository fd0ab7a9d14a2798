/*
 * Drives the JESI tags by hand on Spring's page, request and response classes, once as a plain
 * browser request and once as a request from an ESI surrogate. fromSurrogate marks a request as
 * the surrogate's with a Surrogate-Capability header and, if given, an __esi_fragment number. Each
 * test sets the page and parent with tag, calls doStartTag and doEndTag in nesting order, and
 * checks the return codes, the written response and the Surrogate-Control header. The tags keep
 * per-request state in request attributes, so tests that reuse one request remove those attributes
 * before starting again.
 */
package oracle.jsp.webutil.jesi;

import static org.junit.Assert.*;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.jsp.webutil.jesi.tagext.CodeblockTag;
import oracle.jsp.webutil.jesi.tagext.ControlTag;
import oracle.jsp.webutil.jesi.tagext.FragmentTag;
import oracle.jsp.webutil.jesi.tagext.IncludeTag;
import oracle.jsp.webutil.jesi.tagext.ParamTag;
import oracle.jsp.webutil.jesi.tagext.TemplateTag;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class JesiTagsTest
{
  private MockServletContext application = new MockServletContext();
  private MockHttpServletRequest request = new MockHttpServletRequest(application, "GET", "/ctx/dir/page.jsp");
  private MockHttpServletResponse response = new MockHttpServletResponse();
  /** The container's page context; including /missing.jsp fails. */
  private MockPageContext page = new MockPageContext(application, request, response)
  {
    // Any path that starts with /missing.jsp, query string included, throws; this drives the
    // include tests' fallback and error paths.
    public void include(String path) throws javax.servlet.ServletException, java.io.IOException
    {
      if (path.startsWith("/missing.jsp"))
        throw new javax.servlet.ServletException("not found");
      super.include(path);
    }
  };

  public JesiTagsTest()
  {
    // Context path /ctx, servlet path /dir/page.jsp and q=a b together shape every URL the tags
    // build below.
    application.setContextPath("/ctx");
    request.setServletPath("/dir/page.jsp");
    request.setParameter("q", "a b");
  }

  private void fromSurrogate(String fragment)
  {
    request.addHeader("Surrogate-Capability", "cache=\"Surrogate/1.0 ESI/1.0\"");
    if (fragment != null)
      request.setParameter("__esi_fragment", fragment);
  }

  private <T extends Tag> T tag(T tag, Tag parent)
  {
    tag.setPageContext(page);
    tag.setParent(parent);
    return tag;
  }

  static String fails(Tag tag) throws javax.servlet.jsp.JspException
  {
    try
    {
      tag.doStartTag();
      fail("no error");
      return null;
    }
    catch (JspTagException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void controlSetsSurrogateControlOncePerSurrogateRequest() throws Exception
  {
    ControlTag browser = tag(new ControlTag(), null);
    browser.doStartTag();
    assertNull(response.getHeader("Surrogate-Control"));

    // Removing this attribute clears what an earlier control tag recorded in the request, so the
    // surrogate pass starts as if none had run.
    request.removeAttribute("oracle.jsp.webutil.jesi.tagext.controltag");
    fromSurrogate(null);
    ControlTag control = tag(new ControlTag(), null);
    control.setExpiration("60");
    control.setMaxRemovalDelay("600");
    assertEquals(Tag.SKIP_BODY, control.doStartTag());
    control.doEndTag();
    ControlTag second = tag(new ControlTag(), null);
    second.setCache("no");
    second.doStartTag();
    // Expiration 60 and maxRemovalDelay 600 combine as max-age=60+600. The second tag's cache="no"
    // changes nothing, because the header is set once per request.
    assertEquals("max-age=60+600, content=\"ESI/1.0\"", response.getHeader("Surrogate-Control"));
  }

  @Test
  public void cachingAttributesAreChecked() throws Exception
  {
    fromSurrogate(null);
    // Each row is cache, expiration, maxRemovalDelay and a piece of the expected message: an
    // unknown cache value, an empty expiration, a negative expiration and a blank maxRemovalDelay.
    String[][] cases = { { "maybe", null, null, "invalid" }, { null, "", null, "\"expiration\"" },
                         { null, "-1", null, "negative" }, { null, "1", " ", "\"maxRemovalDelay\"" } };
    for (String[] c : cases)
    {
      request.removeAttribute("oracle.jsp.webutil.jesi.tagext.controltag");
      ControlTag control = tag(new ControlTag(), null);
      control.setCache(c[0]);
      control.setExpiration(c[1]);
      control.setMaxRemovalDelay(c[2]);
      String message = fails(control);
      assertTrue(message, message.contains(c[3]));
    }
    request.removeAttribute("oracle.jsp.webutil.jesi.tagext.controltag");
    ControlTag control = tag(new ControlTag(), null);
    control.setCache("no");
    control.doStartTag();
    assertEquals("no-store, content=\"ESI/1.0\"", response.getHeader("Surrogate-Control"));
  }

  @Test
  public void browserGetsWholeTemplate() throws Exception
  {
    TemplateTag template = tag(new TemplateTag(), null);
    // For a browser the template and fragment bodies run inline, nothing extra is written and no
    // Surrogate-Control header appears.
    assertEquals(Tag.EVAL_BODY_INCLUDE, template.doStartTag());
    FragmentTag fragment = tag(new FragmentTag(), template);
    assertEquals(Tag.EVAL_BODY_INCLUDE, fragment.doStartTag());
    fragment.doEndTag();
    assertEquals(Tag.EVAL_PAGE, template.doEndTag());
    assertEquals("", response.getContentAsString());
    assertNull(response.getHeader("Surrogate-Control"));
  }

  @Test
  public void surrogateGetsTemplateWithIncludesOfItsFragments() throws Exception
  {
    fromSurrogate(null);
    TemplateTag template = tag(new TemplateTag(), null);
    template.setExpiration("30");
    assertEquals(Tag.EVAL_BODY_INCLUDE, template.doStartTag());
    // Each fragment skips its body and leaves an esi:include that points back at this page.
    // Fragments are numbered 1, 2 and so on in page order, and the original q=a b follows as
    // a%20b.
    for (int i = 0; i < 2; i++)
    {
      FragmentTag fragment = tag(new FragmentTag(), template);
      assertEquals(Tag.SKIP_BODY, fragment.doStartTag());
      fragment.doEndTag();
    }
    assertEquals(Tag.EVAL_PAGE, template.doEndTag());
    assertEquals("<esi:include src=\"/ctx/dir/page.jsp?__esi_fragment=1&q=a%20b\"/>"
                 + "<esi:include src=\"/ctx/dir/page.jsp?__esi_fragment=2&q=a%20b\"/>", response.getContentAsString());
    assertEquals("max-age=30, content=\"ESI/1.0\"", response.getHeader("Surrogate-Control"));
  }

  @Test
  public void surrogateGetsOneFragmentAlone() throws Exception
  {
    fromSurrogate("2");
    TemplateTag template = tag(new TemplateTag(), null);
    // When fragment 2 is asked for, the template buffers its body, so output outside that fragment
    // is never sent.
    assertEquals(BodyTag.EVAL_BODY_BUFFERED, template.doStartTag());
    FragmentTag first = tag(new FragmentTag(), template);
    assertEquals(Tag.SKIP_BODY, first.doStartTag());
    first.doEndTag();
    FragmentTag second = tag(new FragmentTag(), template);
    second.setCache("no");
    // Only the matching second fragment evaluates its body, buffered, and its doEndTag writes that
    // buffer to the response.
    assertEquals(BodyTag.EVAL_BODY_BUFFERED, second.doStartTag());
    second.setBodyContent(new MockBodyContent("second", response));
    second.doEndTag();
    // SKIP_PAGE stops the rest of the page; the no-store header comes from this fragment's
    // cache="no".
    assertEquals(Tag.SKIP_PAGE, template.doEndTag());
    assertEquals("second", response.getContentAsString());
    assertEquals("no-store, content=\"ESI/1.0\"", response.getHeader("Surrogate-Control"));
  }

  @Test
  public void templatesAndFragmentsNestOnlyAsAllowed() throws Exception
  {
    TemplateTag template = tag(new TemplateTag(), null);
    template.doStartTag();
    // Nesting rules: no template inside a template, no fragment inside a fragment, one template
    // per request, and fragments only inside a template. The third check fails because the first
    // template's request attribute is still set.
    assertTrue(fails(tag(new TemplateTag(), template)).contains("cannot be nested"));
    FragmentTag fragment = tag(new FragmentTag(), template);
    fragment.doStartTag();
    assertTrue(fails(tag(new FragmentTag(), fragment)).contains("Fragment tags cannot be nested"));
    fragment.doEndTag();
    template.doEndTag();
    assertTrue(fails(tag(new TemplateTag(), null)).contains("Only one template"));
    assertTrue(fails(tag(new FragmentTag(), null)).contains("inside a template"));
  }

  @Test
  public void codeblockRunsForTemplateFragmentOrAlways() throws Exception
  {
    String[] kinds = { "template", "fragment", "ALWAYS" };
    // Rows are the request kinds, the template request and then a request for fragment 1; columns
    // follow kinds. ALWAYS, in capitals, runs in both requests.
    int[][] expected = { { Tag.EVAL_BODY_INCLUDE, Tag.SKIP_BODY, Tag.EVAL_BODY_INCLUDE },
                         { Tag.SKIP_BODY, Tag.EVAL_BODY_INCLUDE, Tag.EVAL_BODY_INCLUDE } };
    for (int r = 0; r < 2; r++)
    {
      // Cleared so the second pass may start a new template in the same request.
      request.removeAttribute("oracle.jsp.webutil.jesi.tagext.templatetag");
      fromSurrogate(r == 0 ? null : "1");
      TemplateTag template = tag(new TemplateTag(), null);
      template.doStartTag();
      for (int k = 0; k < 3; k++)
      {
        CodeblockTag codeblock = tag(new CodeblockTag(), template);
        codeblock.setExecute(kinds[k]);
        assertEquals(kinds[k], expected[r][k], codeblock.doStartTag());
      }
      CodeblockTag codeblock = tag(new CodeblockTag(), template);
      // Both a missing execute value and an unknown one are refused.
      assertTrue(fails(codeblock).contains("cannot be null or empty"));
      codeblock.setExecute("sometimes");
      assertTrue(fails(codeblock).contains("must be \"template\""));
      template.doEndTag();
    }
  }

  /**
   * Builds an include with copyParam on and one nested param n=v/w, and leaves doEndTag, where the
   * include or ESI output happens, to the caller.
   */
  private IncludeTag include(String page, String alt, String ignoreError) throws Exception
  {
    IncludeTag include = tag(new IncludeTag(), null);
    include.setPage(page);
    include.setAlt(alt);
    include.setIgnoreError(ignoreError);
    include.setCopyParam("true");
    assertEquals(BodyTag.EVAL_BODY_BUFFERED, include.doStartTag());
    ParamTag param = tag(new ParamTag(), include);
    param.setName("n");
    param.setValue("v/w");
    param.doStartTag();
    return include;
  }

  @Test
  public void includeForBrowserFallsBackToAlt() throws Exception
  {
    include("/inc.jsp", null, null).doEndTag();
    include("/missing.jsp", "/alt.jsp", "no").doEndTag();
    // For a browser the container include gets only the nested param, with / encoded as %2f; when
    // the page fails, ignoreError no falls back to alt.
    assertEquals("[/inc.jsp?n=v%2fw, /alt.jsp?n=v%2fw]", response.getIncludedUrls().toString());
    // With ignoreError yes, the failure of both page and alt passes silently; with false and no
    // alt the error names the page.
    include("/missing.jsp", "/missing.jsp", "yes").doEndTag();
    try
    {
      include("/missing.jsp", null, "false").doEndTag();
      fail();
    }
    catch (JspTagException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("\"/missing.jsp\""));
    }
    assertTrue(fails(tag(new ParamTag(), null)).contains("inside an include"));
  }

  @Test
  public void includeForSurrogateWritesEsiInclude() throws Exception
  {
    fromSurrogate(null);
    // A relative page resolves against /ctx/dir, an absolute alt gets the context path, copied
    // request params come before nested ones, and ignoreError true becomes onerror="continue".
    include("inc.jsp", "/alt.jsp", "true").doEndTag();
    assertEquals("<esi:include src=\"/ctx/dir/inc.jsp?q=a%20b&n=v%2fw\" alt=\"/ctx/alt.jsp?q=a%20b&n=v%2fw\""
                 + " onerror=\"continue\"/>", response.getContentAsString());
    // No caching attributes were given, so Surrogate-Control carries only the content token.
    assertEquals("content=\"ESI/1.0\"", response.getHeader("Surrogate-Control"));
    IncludeTag include = tag(new IncludeTag(), null);
    include.setPage("/inc.jsp");
    include.setAlt("");
    assertTrue(fails(include).contains("\"alt\""));
  }

  @Test
  public void urlEncoderUsesRequestThenResponseCharset() throws Exception
  {
    // With no request encoding the response charset decides, so é is the single byte %e9. Space
    // becomes %20, / becomes %2f, the marks -_.!~*'() stay as they are, and hex digits are lower
    // case.
    assertEquals("a%20b-_.!~*'()%2f%e9", URLEncoder.encode("a b-_.!~*'()/\u00e9", request, response));
    request.setCharacterEncoding("UTF-8");
    // Once the request names UTF-8, é takes two bytes, and a surrogate pair is encoded as one
    // four-byte code point.
    assertEquals("%c3%a9", URLEncoder.encode("\u00e9", request, response));
    assertEquals("%f0%9f%98%80", URLEncoder.encode("\ud83d\ude00", request, response));
  }
}
