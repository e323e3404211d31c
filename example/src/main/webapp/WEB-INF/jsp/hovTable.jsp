<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,com.obvario.core.utils.hov.*,org.springframework.web.util.HtmlUtils" %>
<% Hov hov = (Hov) request.getAttribute("Hov"); List data = (List) request.getAttribute("HovData"); %>
<html><head><title><%= HtmlUtils.htmlEscape(hov.getHovName()) %></title></head>
<body>
<table id="hov_<%= hov.getHovId() %>" border="1">
<tr><% for (Object f : hov.getFields()) { %><th><%= HtmlUtils.htmlEscape(((Field) f).getTitle()) %></th><% } %></tr>
<% for (Object row : data) { Object[] cells = row instanceof Object[] ? (Object[]) row : new Object[] { row }; %>
<tr><% for (Object cell : cells) { %><td><%= HtmlUtils.htmlEscape(String.valueOf(cell)) %></td><% } %></tr>
<% } %>
</table>
</body></html>
