<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:oracle.jsp.webutil.ws" prefix="ws" %>
<jsp:useBean id="point" class="soapservice.Point" />
<% point.setX(3); point.setY(4); %>
<html><body>
<h1>Web service</h1>
<ws:webService id="demo" wsdlUrl="${initParam.wsdlUrl}" service="DemoService" port="DemoPort">
  <ws:property name="javax.wsdl.importDocuments" value="false" />
  <ws:map encodingStyle="http://schemas.xmlsoap.org/soap/encoding/" namespaceUri="urn:Demo" localName="Point"
          javaType="soapservice.Point" java2xmlClassName="org.apache.soap.encoding.soapenc.BeanSerializer"
          xml2javaClassName="org.apache.soap.encoding.soapenc.BeanSerializer" />
  <ws:invoke id="sum" operation="add">
    <ws:part name="a" value="19" /><ws:part name="b" value="23" />
  </ws:invoke>
  <p>add(19, 23) = ${sum}</p>
  <ws:invoke id="scaled" operation="scale">
    <ws:part name="p" value="<%= point %>" /><ws:part name="factor" value="10" />
  </ws:invoke>
  <p>scale((3, 4), 10) = (${scaled.x}, ${scaled.y})</p>
  <p>countElements:
  <ws:invoke id="count" operation="countElements" xmlToWriter="true" toXMLObjName="countDoc">
    <ws:part name="order"><order><item/><item/><item/></order></ws:part>
  </ws:invoke></p>
</ws:webService>
<ws:invoke id="again" webservice="demo" operation="add"><ws:part name="a" value="${sum}" /><ws:part name="b" value="1" /></ws:invoke>
<p>add(sum, 1) with the stored proxy = ${again}</p>
</body></html>
