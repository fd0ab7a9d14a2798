/*
 * Parses a multipart/form-data request body and saves each file part, either to a directory or as
 * a row in a database table. upload checks the destination first, reads the whole body into memory
 * and walks it from boundary to boundary. Each part goes to storePart, which keeps plain fields in
 * params. File parts go to storeFile or storeRow, and the stored name is added to fileNames.
 * setFileDetails must be called before upload, and setDbDetails too for database mode;
 * getFileNames and getParameter read the results of the latest upload.
 */
package oracle.jsp.webutil.fileaccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Parses an HTML form-based file upload (multipart/form-data) and stores each file part in a
 * directory or in a database table, as the file details say. The plain fields of the form are
 * kept for getParameter.
 */
public class FormBasedUpload
{
  /**
   * Both patterns ignore case, and group 1 is the quoted value. The ';' and optional spaces
   * required just before name keep NAME from matching the tail of filename=.
   */
  private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

  private FileDetails fd;
  private DbDetails dd;
  /**
   * Both fields are replaced at the start of each upload. An enumeration taken earlier keeps
   * walking the old vector.
   */
  private Vector fileNames = new Vector();
  /**
   * When a field name repeats, the first value is kept (see storePart); values are decoded with
   * the request encoding.
   */
  private Hashtable params = new Hashtable();

  public void setFileDetails(FileDetails fd)
  {
    this.fd = fd;
  }

  public void setDbDetails(DbDetails dd)
  {
    this.dd = dd;
  }

  public Enumeration getFileNames()
  {
    return fileNames.elements();
  }

  public String getParameter(String name)
  {
    return (String)params.get(name);
  }

  /**
   * Reads the whole request body, then stores its file parts one by one; the names stored before
   * a failure stay listed.
   */
  public void upload(HttpServletRequest request) throws FileAccessException, IOException, SQLException
  {
    // Results are reset first, so a request that fails validation leaves empty results rather than
    // those of the previous upload.
    fileNames = new Vector();
    params = new Hashtable();
    String type = request.getContentType();
    if (type == null || !type.toLowerCase().startsWith("multipart/form-data"))
      throw error("NOT_MULTIPART_FORM");
    int b = type.indexOf("boundary=");
    if (b < 0)
      throw error("UNSPECIFIED_SEPARATION_BOUNDRY");
    // For multipart/form-data; boundary="abc"; x=y, skipping the 9 characters of boundary= and
    // cutting at ';' gives "abc"; stripping the quotes then gives abc.
    String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
    // UTF-8 is used to decode headers, text fields and character files when the request names no
    // charset.
    String enc = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();

    File dir = null;
    Connection conn = null;
    boolean ownConnection = false;
    // A connection set on the bean is used as is and never closed here. Only a connection opened
    // through the ConnBean is owned and closed in the finally block.
    if (fd.locationType == 1)
    {
      conn = dd.connection;
      if (conn == null && dd.connBean != null)
      {
        try
        {
          conn = dd.connBean.getConnection();
          ownConnection = true;
        }
        catch (SQLException e)
        {
          // The SQLException is dropped, so the message carries only the URL and the user.
          throw error("CANNOT_CONNECT", dd.connBean.getURL(), dd.connBean.getUser());
        }
      }
      // This also rejects a database destination that was given neither a connection nor a
      // ConnBean.
      if (conn == null || conn.isClosed())
        throw error("CONNECTION_CLOSED");
    }
    else
    {
      if (fd.baseDir == null)
        throw error("NULL_SAVE_DIR");
      dir = new File(fd.baseDir, fd.location == null ? "" : fd.location);
      // The directory is checked before the body is read, so a bad destination fails without
      // consuming the request.
      if (!dir.exists())
        throw error("INVALID_DIR", dir.getPath());
      if (!dir.isDirectory())
        throw error("NOT_A_DIRECTORY", dir.getPath());
      if (!dir.canWrite())
        throw error("DIR_NOT_WRITABLE", dir.getPath());
    }

    try
    {
      // The whole body is held in memory, and all parsing works on this byte array.
      byte[] body = readAll(request.getInputStream());
      // ISO-8859-1 maps each character to one byte, so the boundary text can be compared byte by
      // byte.
      byte[] boundaryLine = ("--" + boundary).getBytes("ISO-8859-1");
      // The separator includes the CRLF that ends the part's data, so that CRLF is never stored
      // with the data.
      byte[] separator = ("\r\n--" + boundary).getBytes("ISO-8859-1");
      if (!startsWith(body, 0, boundaryLine))
        throw error("FORM_NO_LEADING_BOUNDRY");
      int pos = boundaryLine.length;
      // After a boundary, "--" ends the form and a line break starts the next part.
      while (!startsWith(body, pos, new byte[] { '-', '-' }))
      {
        if (!startsWith(body, pos, new byte[] { '\r', '\n' }))
          throw error("FORM_UNEXPECTED_END");
        int headerEnd = indexOf(body, new byte[] { '\r', '\n', '\r', '\n' }, pos);
        // A missing blank line after the headers and a missing next boundary both end in
        // FORM_UNEXPECTED_END.
        int dataEnd = headerEnd < 0 ? -1 : indexOf(body, separator, headerEnd + 4);
        if (dataEnd < 0)
          throw error("FORM_UNEXPECTED_END");
        // Trace with boundary abc and body --abc\r\nH\r\n\r\nDATA\r\n--abc--: pos=5, headerEnd=8,
        // headers="\r\nH\r\n", start=12, dataEnd=16, so the data is DATA and pos becomes 23, where
        // "--" stops the loop.
        String headers = new String(body, pos, headerEnd + 2 - pos, enc);
        int start = headerEnd + 4;
        // Parts are stored as they are met, so an error in a later part leaves earlier files
        // written and listed.
        storePart(headers, body, start, dataEnd - start, enc, dir, conn);
        pos = dataEnd + separator.length;
      }
    }
    finally
    {
      // This runs on success and on failure alike.
      if (ownConnection)
        conn.close();
    }
  }

  private void storePart(String headers, byte[] body, int off, int len, String enc,
                         File dir, Connection conn) throws FileAccessException, IOException
  {
    // Header names match without regard to case; if several Content-Disposition lines appear, the
    // last one wins.
    String disposition = null;
    for (String line : headers.split("\r\n"))
      if (line.toLowerCase().startsWith("content-disposition:"))
        disposition = line;
    // substring(20) skips the 20 characters of content-disposition:, so the value must start with
    // form-data.
    if (disposition == null || !disposition.substring(20).trim().toLowerCase().startsWith("form-data"))
      throw error("INVALID_DISPOSITION", disposition == null ? headers.trim() : disposition);
    Matcher name = NAME.matcher(disposition);
    if (!name.find())
      throw error("CORRUPT_DISPOSITION", disposition);
    Matcher file = FILENAME.matcher(disposition);
    // With no filename attribute the part is a plain field, and its decoded text is kept only for
    // the first occurrence of the name.
    if (!file.find())
    {
      if (!params.containsKey(name.group(1)))
        params.put(name.group(1), new String(body, off, len, enc));
      return;
    }
    // Some browsers send the whole client path; only its last part names the stored file.
    String fileName = file.group(1).substring(Math.max(file.group(1).lastIndexOf('/'),
                                                       file.group(1).lastIndexOf('\\')) + 1);
    // A file field left empty in the form sends no file name.
    if (fileName.length() == 0)
      return;
    // A non-null connection selects database mode; upload sets one only when locationType is 1.
    if (conn != null)
      fileNames.add(storeRow(conn, fileName, body, off, len, enc));
    else
      fileNames.add(storeFile(dir, fileName, body, off, len, enc));
  }

  private String storeFile(File dir, String fileName, byte[] body, int off, int len, String enc)
    throws FileAccessException
  {
    try
    {
      // createTempFile makes a new file in dir whose name starts with upload and ends with _ plus
      // the client's name; otherwise the client's name is used directly.
      File f = fd.tempFile ? File.createTempFile("upload", "_" + fileName, dir) : new File(dir, fileName);
      if (!fd.tempFile && f.exists() && !fd.overwrite)
        throw error("FILE_EXISTS", fileName);
      // try-with-resources closes the stream even when the write fails.
      try (OutputStream out = new FileOutputStream(f))
      {
        // Character files are decoded with the request encoding and re-encoded by
        // OutputStreamWriter in the platform default charset. The flush empties the writer's
        // buffer before out is closed.
        if (fd.fileType == 0)
        {
          Writer w = new OutputStreamWriter(out);
          w.write(new String(body, off, len, enc));
          w.flush();
        }
        else
          out.write(body, off, len);
      }
      // Only the name is returned, not the path; for a temp file this is the generated name.
      return f.getName();
    }
    catch (IOException e)
    {
      // Any I/O failure, including one from createTempFile, is reported under the client's file
      // name.
      throw error("ERROR_WRITING_FILE", fileName);
    }
  }

  /**
   * One row per file: the destination as prefix, the file name, and the content. An existing row
   * with the same prefix and name is updated when overwrite is on.
   */
  private String storeRow(Connection conn, String fileName, byte[] body, int off, int len, String enc)
    throws FileAccessException, IOException
  {
    // The location doubles as the prefix column value, so one table can hold several destinations.
    String prefix = fd.location == null ? "" : fd.location;
    // Example: a.txt stored at millisecond 42 becomes upload42_a.txt.
    String name = fd.tempFile ? "upload" + System.currentTimeMillis() + "_" + fileName : fileName;
    // The WHERE clause is shared by the count query and the UPDATE. Both the UPDATE and the INSERT
    // put the data at index 1, the prefix at 2 and the name at 3, so one set of binds serves
    // either statement.
    String where = " WHERE " + dd.prefixColumn + " = ? AND " + dd.fileNameColumn + " = ?";
    try
    {
      boolean exists;
      try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM " + dd.table + where))
      {
        ps.setString(1, prefix);
        ps.setString(2, name);
        try (ResultSet rs = ps.executeQuery())
        {
          // exists is true when at least one row has the same prefix and name.
          exists = rs.next() && rs.getInt(1) > 0;
        }
      }
      // With overwrite off, a match stops the upload before anything is written.
      if (exists && !fd.overwrite)
        throw error("FILE_EXISTS", name);
      String sql = exists
        ? "UPDATE " + dd.table + " SET " + dd.dataColumn + " = ?" + where
        : "INSERT INTO " + dd.table + " (" + dd.dataColumn + ", " + dd.prefixColumn + ", "
          + dd.fileNameColumn + ") VALUES (?, ?, ?)";
      try (PreparedStatement ps = conn.prepareStatement(sql))
      {
        if (fd.fileType == 0)
        {
          String text = new String(body, off, len, enc);
          // The length given is the number of decoded characters, not the byte length of the part.
          ps.setCharacterStream(1, new StringReader(text), text.length());
        }
        else
          ps.setBinaryStream(1, new ByteArrayInputStream(body, off, len), len);
        ps.setString(2, prefix);
        ps.setString(3, name);
        ps.executeUpdate();
      }
      return name;
    }
    catch (SQLException e)
    {
      // The driver's message is passed on as the third argument.
      throw error("ERROR_WRITING_LOB", name, dd.table, e.getMessage());
    }
  }

  private static byte[] readAll(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    // Copies in 8 KB chunks until read no longer returns a positive count.
    for (int n; (n = in.read(buf)) > 0; )
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  private static boolean startsWith(byte[] data, int at, byte[] pattern)
  {
    // A pattern that would run past the end gives false, not an exception, so callers may probe
    // near the end of the data.
    if (at + pattern.length > data.length)
      return false;
    for (int j = 0; j < pattern.length; j++)
      if (data[at + j] != pattern[j])
        return false;
    return true;
  }

  private static int indexOf(byte[] data, byte[] pattern, int from)
  {
    // A plain forward scan; it returns -1 when the pattern is absent or when from leaves too
    // little room.
    for (int i = from; i + pattern.length <= data.length; i++)
      if (startsWith(data, i, pattern))
        return i;
    return -1;
  }

  /**
   * The exception is returned rather than thrown, so callers write throw error(...) and the
   * compiler sees the throw.
   */
  private static FileAccessException error(String key, Object... args)
  {
    return new FileAccessException(FileAccessUtil.formatErrorMessage(key, args));
  }
}
