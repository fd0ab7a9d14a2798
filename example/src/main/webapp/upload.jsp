<%@ page contentType="text/html; charset=UTF-8" import="java.util.Enumeration" %>
<jsp:useBean id="upload" class="oracle.jsp.webutil.fileaccess.HttpUploadBean" />
<jsp:useBean id="db" class="oracle.jsp.dbutil.ConnBean" />
<html><body>
<h1>Upload</h1>
<p>Files go to the base directory of WEB-INF/fileaccess.properties, or into an H2 table with
<a href="upload.jsp?db=1">upload.jsp?db=1</a>.</p>
<form method="post" enctype="multipart/form-data"
      action="upload.jsp<%= request.getQueryString() == null ? "" : "?" + request.getQueryString() %>">
  File: <input type="file" name="file1"> File: <input type="file" name="file2"><br>
  Note: <input type="text" name="note"> <input type="submit" value="Upload">
</form>
<%
  if ("POST".equals(request.getMethod())) {
    if (request.getParameter("db") != null) {
      db.setURL(application.getInitParameter("uploadDb"));
      upload.setConnection(db);
      upload.setDestinationType("database");
      upload.setTable("FILES");
      upload.setPrefixColumn("PREFIX");
      upload.setFileNameColumn("NAME");
      upload.setDataColumn("DATA");
    } else {
      upload.setBaseDir(application, request);
    }
    upload.setDestination(".");
    upload.setOverwrite("true");
    upload.setFileType("binary");
    upload.upload(request);
%>
<h2>Stored</h2>
<ul>
<% for (Enumeration e = upload.getFileNames(); e.hasMoreElements(); ) { %>
  <li><%= e.nextElement() %></li>
<% } %>
</ul>
<p>Note: <%= upload.getParameter("note") %></p>
<% } %>
</body></html>
