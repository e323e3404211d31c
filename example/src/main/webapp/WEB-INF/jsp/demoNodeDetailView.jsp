<%@ page contentType="text/html;charset=UTF-8" import="java.util.Arrays,org.springframework.web.util.HtmlUtils" %>
<%-- The model of toShowView is its reference data: each request parameter under its own name. --%>
<html><head><title>Demo node</title></head>
<body>
<dl id="detail">
<% for (Object name : request.getParameterMap().keySet()) { Object value = request.getAttribute((String) name); %>
<dt><%= HtmlUtils.htmlEscape((String) name) %></dt>
<dd id="<%= HtmlUtils.htmlEscape((String) name) %>"><%= HtmlUtils.htmlEscape(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value)) %></dd>
<% } %>
</dl>
</body></html>
