<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:oracle.jsp.webutil.jesi" prefix="jesi" %>
<jesi:control expiration="60" maxRemovalDelay="600" />
<jesi:template expiration="300" maxRemovalDelay="600">
<html><body>
<h1>Edge Side Includes</h1>
<jesi:codeblock execute="template"><p>Template made at <%= new java.util.Date() %></p></jesi:codeblock>
<jesi:codeblock execute="fragment"><p>Run for a fragment request</p></jesi:codeblock>
<jesi:codeblock execute="always"><p>Always run</p></jesi:codeblock>
<jesi:fragment expiration="10"><p>Fragment 1 made at <%= new java.util.Date() %></p></jesi:fragment>
<jesi:fragment cache="no"><p>Fragment 2, never cached</p></jesi:fragment>
<jesi:include page="included.jsp" alt="/missing.jsp" ignoreError="true">
  <jesi:param name="who" value="esi.jsp" />
</jesi:include>
</body></html>
</jesi:template>
