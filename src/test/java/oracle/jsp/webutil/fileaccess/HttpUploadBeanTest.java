/*
 * Exercises HttpUploadBean against a throwaway web application: each test gets a temporary folder
 * holding WEB-INF/fileaccess.properties and an uploads directory. The tests build multipart POST
 * bodies by hand with form and post, and feed them to upload. Results are checked on disk, in an
 * in-memory H2 table, or against FileAccessException text rebuilt with
 * FileAccessUtil.formatErrorMessage. The bean is one field, so settings made early in a test carry
 * into that test's later uploads.
 */
package oracle.jsp.webutil.fileaccess;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Locale;

import oracle.jsp.dbutil.ConnBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class HttpUploadBeanTest
{
  /**
   * TemporaryFolder creates a fresh root before each test and deletes it afterwards, so files from
   * one test never reach another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MockServletContext application;
  private HttpUploadBean bean = new HttpUploadBean();

  @Before
  public void webapp() throws Exception
  {
    // fileaccess.basedir points at the temporary root, so a destination such as uploads resolves
    // to a folder under it.
    File webInf = tmp.newFolder("WEB-INF");
    tmp.newFolder("uploads");
    Files.write(new File(webInf, "fileaccess.properties").toPath(),
                ("fileaccess.basedir=" + tmp.getRoot().getPath()).getBytes());
    // The file: resource base lets the context find WEB-INF/fileaccess.properties inside the
    // temporary folder.
    application = new MockServletContext("file:" + tmp.getRoot().getPath());
  }

  /** A multipart/form-data POST; each part is a field name, a file name (null for a plain field) and content. */
  static MockHttpServletRequest form(String... parts)
  {
    // Parts come in triples. For form("f", "a.txt", "x") the body is --XyZ, a Content-Disposition
    // line with name and filename, an octet-stream Content-Type, a blank line, x, and then the
    // closing --XyZ--. A null file name drops both the filename and the Content-Type, which makes
    // a plain field.
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < parts.length; i += 3)
      body.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(parts[i]).append('"')
          .append(parts[i + 1] == null ? "" : "; filename=\"" + parts[i + 1] + "\"\r\nContent-Type: application/octet-stream")
          .append("\r\n\r\n").append(parts[i + 2]).append("\r\n");
    return post("multipart/form-data; boundary=XyZ", body.append("--XyZ--\r\n").toString());
  }

  static MockHttpServletRequest post(String type, String body)
  {
    MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload.jsp");
    request.setContentType(type);
    // UTF-8 here and in getBytes lets non-ASCII text such as héllo come through byte for byte.
    request.setCharacterEncoding("UTF-8");
    request.setContent(body.getBytes(StandardCharsets.UTF_8));
    return request;
  }

  private String fails(MockHttpServletRequest request)
  {
    try
    {
      // fail throws AssertionError, which this catch does not take, so an upload that succeeds
      // still fails the test.
      bean.upload(request);
      fail("upload succeeded");
      return null;
    }
    catch (FileAccessException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void uploadsIntoDirectory() throws Exception
  {
    // Three parts: a file sent with a Windows client path, a plain field named note, and a file
    // part g whose file name and content are both empty.
    MockHttpServletRequest request = form("f", "C:\\docs\\a.txt", "héllo\r\nline", "note", null, "hi", "g", "", "");
    bean.setBaseDir(application, request);
    bean.setDestination("uploads");
    bean.setOverwrite("false");
    bean.upload(request);
    // Only a.txt is listed: the client's directory is dropped from the stored name, and the part
    // with an empty file name does not appear.
    assertEquals(Collections.singletonList("a.txt"), Collections.list(bean.getFileNames()));
    // The CRLF inside the content is kept, so only the CRLF before the next boundary counts as the
    // separator.
    assertEquals("héllo\r\nline", new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("uploads/a.txt")), "UTF-8"));
    assertEquals("hi", bean.getParameter("note"));

    // With overwrite false, a second a.txt is refused.
    assertEquals(FileAccessUtil.formatErrorMessage("FILE_EXISTS", "a.txt"), fails(form("f", "a.txt", "again")));
    bean.setTempUpload(true);
    bean.setFileType(0);
    // A temporary upload gets a generated name of the form upload…_a.txt, so it does not clash
    // with the existing a.txt even though overwrite is false.
    bean.upload(form("f", "a.txt", "temp"));
    String temp = (String)bean.getFileNames().nextElement();
    assertTrue(temp, temp.startsWith("upload") && temp.endsWith("_a.txt"));
    assertEquals("temp", new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("uploads/" + temp))));
    // The setters take both booleans and strings such as "false". With overwrite on and temporary
    // naming off, a.txt is replaced in place.
    bean.setOverwrite(true);
    bean.setTempUpload("false");
    bean.upload(form("f", "a.txt", "again"));
    assertEquals("again", new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("uploads/a.txt"))));
  }

  @Test
  public void uploadsIntoDatabaseTable() throws Exception
  {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the connection
    // the bean opens through ConnBean sees the tables created here.
    String url = "jdbc:h2:mem:upload;DB_CLOSE_DELAY=-1";
    Connection conn = DriverManager.getConnection(url);
    conn.createStatement().execute("CREATE TABLE FILES(PREFIX VARCHAR(64), NAME VARCHAR(64), DATA BLOB)");
    conn.createStatement().execute("CREATE TABLE TEXTS(PREFIX VARCHAR(64), NAME VARCHAR(64), DATA CLOB)");
    ConnBean connBean = new ConnBean();
    connBean.setURL(url);
    bean.setConnection(connBean);
    bean.setDestinationType("database");
    // In database mode the destination value goes into the prefix column, which the query below
    // filters on as 'docs'.
    bean.setDestination("docs");
    bean.setTable("FILES");
    bean.setPrefixColumn("PREFIX");
    bean.setFileNameColumn("NAME");
    bean.setDataColumn("DATA");
    bean.setOverwrite(false);
    // One request with two file parts inserts one row per file.
    bean.upload(form("f", "a.bin", "one", "g", "b.bin", "two"));
    assertEquals("[a.bin, b.bin]", Collections.list(bean.getFileNames()).toString());
    assertEquals(FileAccessUtil.formatErrorMessage("FILE_EXISTS", "a.bin"), fails(form("f", "a.bin", "three")));
    bean.setOverwrite("true");
    bean.upload(form("f", "a.bin", "three"));
    // Two rows, not three: the overwriting upload replaced the a.bin row instead of adding one,
    // and that row now holds three.
    ResultSet rs = conn.createStatement().executeQuery("SELECT NAME, DATA FROM FILES WHERE PREFIX = 'docs' ORDER BY NAME");
    assertTrue(rs.next());
    assertEquals("three", new String(rs.getBytes(2)));
    assertTrue(rs.next());
    assertFalse(rs.next());

    // A plain JDBC Connection is accepted in place of a ConnBean; the character file type writes
    // the text into the CLOB column with é intact.
    bean.setConnection(conn);
    bean.setTable("TEXTS");
    bean.setFileType("character");
    bean.upload(form("f", "t.txt", "héllo"));
    rs = conn.createStatement().executeQuery("SELECT DATA FROM TEXTS WHERE NAME = 't.txt'");
    assertTrue(rs.next());
    assertEquals("héllo", rs.getString(1));
  }

  @Test
  public void rejectsMalformedRequestsAndMissingDirectories() throws Exception
  {
    // Before setBaseDir there is no save directory, so upload stops with NULL_SAVE_DIR.
    assertEquals(FileAccessUtil.formatErrorMessage("NULL_SAVE_DIR"), fails(form("f", "a", "x")));
    // The base directory comes from the application's properties file, so the request may be null
    // here.
    bean.setBaseDir(application, null);
    bean.setDestination("missing");
    String missing = new File(tmp.getRoot(), "missing").getPath();
    // The error names the resolved path, the base directory plus the destination.
    assertEquals(FileAccessUtil.formatErrorMessage("INVALID_DIR", missing), fails(form("f", "a", "x")));
    bean.setDestination("WEB-INF/fileaccess.properties");
    assertTrue(fails(form("f", "a", "x")).contains("is not a directory"));
    bean.setDestination("uploads");
    // Request checks in turn: wrong content type, a multipart type without boundary, a body that
    // does not start with the boundary, a part never closed, a part without Content-Disposition,
    // and a disposition without a name.
    assertEquals(FileAccessUtil.formatErrorMessage("NOT_MULTIPART_FORM"), fails(post("text/plain", "x")));
    assertEquals(FileAccessUtil.formatErrorMessage("UNSPECIFIED_SEPARATION_BOUNDRY"), fails(post("multipart/form-data", "x")));
    assertEquals(FileAccessUtil.formatErrorMessage("FORM_NO_LEADING_BOUNDRY"), fails(post("multipart/form-data; boundary=XyZ", "junk")));
    assertEquals(FileAccessUtil.formatErrorMessage("FORM_UNEXPECTED_END"),
                 fails(post("multipart/form-data; boundary=XyZ", "--XyZ\r\nContent-Disposition: form-data; name=\"f\"\r\n\r\nno end")));
    assertTrue(fails(post("multipart/form-data; boundary=XyZ", "--XyZ\r\nContent-Type: text/plain\r\n\r\nx\r\n--XyZ--"))
               .contains("Invalid content disposition"));
    assertTrue(fails(post("multipart/form-data; boundary=XyZ", "--XyZ\r\nContent-Disposition: form-data\r\n\r\nx\r\n--XyZ--"))
               .contains("Content disposition corrupt"));
    // None of the refused requests left a file in uploads.
    assertFalse(new File(tmp.getRoot(), "uploads").list().length > 0);

    // setBaseDir reads the properties file on each call: a missing file and a file without
    // fileaccess.basedir give different errors.
    Files.delete(tmp.getRoot().toPath().resolve("WEB-INF/fileaccess.properties"));
    try
    {
      bean.setBaseDir(application, null);
      fail();
    }
    catch (FileAccessException e)
    {
      assertEquals(FileAccessUtil.formatErrorMessage("ERROR_OPENING_PROP_FILE"), e.getMessage());
    }
    Files.write(tmp.getRoot().toPath().resolve("WEB-INF/fileaccess.properties"), "other=1".getBytes());
    try
    {
      bean.setBaseDir(application, null);
      fail();
    }
    catch (FileAccessException e)
    {
      assertEquals(FileAccessUtil.formatErrorMessage("NO_BASE_DIR"), e.getMessage());
    }
  }

  @Test
  public void rejectsWrongSetterValuesInTheLocaleLanguage() throws Exception
  {
    // Each row holds a property, a bad value and the expected message key. The Int rows go through
    // the int setters, tempUpload shares the overwrite key, and blank, empty and null column names
    // are all refused.
    String[][] cases = {
      { "overwrite", "maybe", "INVALID_OVERWRITE" }, { "tempUpload", "maybe", "INVALID_OVERWRITE" },
      { "destinationType", "ftp", "INVALID_DESTINATION_TYPE" }, { "destinationTypeInt", "2", "INVALID_DESTINATION_TYPE_BOOL" },
      { "fileType", "text", "INVALID_FILE_TYPE" }, { "fileTypeInt", "5", "INVALID_FILE_TYPE_INT" },
      { "table", " ", "TABLE_NAME_NULL" }, { "prefixColumn", "", "PREFIXCOL_NAME_NULL" },
      { "fileNameColumn", "", "FILENAMECOLL_NAME_NULL" }, { "dataColumn", null, "DATANAMECOLL_NAME_NULL" } };
    for (String[] c : cases)
    {
      try
      {
        switch (c[0])
        {
          case "overwrite": bean.setOverwrite(c[1]); break;
          case "tempUpload": bean.setTempUpload(c[1]); break;
          case "destinationType": bean.setDestinationType(c[1]); break;
          case "destinationTypeInt": bean.setDestinationType(Integer.parseInt(c[1])); break;
          case "fileType": bean.setFileType(c[1]); break;
          case "fileTypeInt": bean.setFileType(Integer.parseInt(c[1])); break;
          case "table": bean.setTable(c[1]); break;
          case "prefixColumn": bean.setPrefixColumn(c[1]); break;
          case "fileNameColumn": bean.setFileNameColumn(c[1]); break;
          default: bean.setDataColumn(c[1]);
        }
        fail(c[0]);
      }
      catch (FileAccessException e)
      {
        // The message argument follows the setter's input type: the Int rows expect an Integer,
        // such as 2 for destinationTypeInt, and the others the raw string.
        assertEquals(c[0], FileAccessUtil.formatErrorMessage(c[2], c[0].endsWith("Int") ? Integer.valueOf(c[1]) : c[1]),
                     e.getMessage());
      }
    }
    // The failed setters left the fresh bean's values as they were.
    assertEquals("true", bean.getOverwrite());
    assertEquals("binary", bean.getFileType());
    assertEquals("0", bean.getDestinationType());

    Locale locale = Locale.getDefault();
    try
    {
      // The message language follows the default locale at the time of the call; finally restores
      // the locale so later tests in the same JVM keep theirs.
      Locale.setDefault(Locale.GERMAN);
      bean.setOverwrite("vielleicht");
      fail();
    }
    catch (FileAccessException e)
    {
      assertEquals(" vielleicht ist ein ung\u00fcltiger Wert f\u00fcr overwrite. Es muss TRUE oder FALSE sein.\n", e.getMessage());
    }
    finally
    {
      Locale.setDefault(locale);
    }
  }
}
