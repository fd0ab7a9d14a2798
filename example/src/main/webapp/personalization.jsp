<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:oracle.jsp.webutil.personalization" prefix="op" %>
<html><body>
<h1>Personalization</h1>
<h2>Recommended for you</h2>
<op:getRecommendations>
  <op:getNextItem storeItemIn="item" />
  <% while (pageContext.getAttribute("item") != null) { %>
    ${item.type} ${item.ID}<br>
    <op:getNextItem storeItemIn="item" />
  <% } %>
</op:getRecommendations>
<h2>Summer hot picks</h2>
<op:selectFromHotPicks group="summer">
  <op:getNextItem storeTypeIn="type" storeIDIn="id" />
  <% while (pageContext.getAttribute("type") != null) { %>
    ${type} ${id}<br>
    <op:getNextItem storeTypeIn="type" storeIDIn="id" />
  <% } %>
</op:selectFromHotPicks>
<h2>Bought with book 101</h2>
<op:getCrossSellRecommendations>
  <op:forItem type="book" ID="101" />
  <op:getNextItem storeItemIn="item" />
  <% while (pageContext.getAttribute("item") != null) { %>
    ${item.type} ${item.ID}<br>
    <op:getNextItem storeItemIn="item" />
  <% } %>
</op:getCrossSellRecommendations>
<h2>Film 202, book 102 and music 301, ranked</h2>
<op:evaluateItems>
  <op:forItem type="film" ID="202" /><op:forItem type="book" ID="102" /><op:forItem type="music" ID="301" />
  <op:getNextItem storeItemIn="item" />
  <% while (pageContext.getAttribute("item") != null) { %>
    ${item.type} ${item.ID}<br>
    <op:getNextItem storeItemIn="item" />
  <% } %>
</op:evaluateItems>
</body></html>
