<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,com.obvario.core.utils.hov.*,org.springframework.web.util.HtmlUtils" %>
<%-- tree="1" hovs: each row is id, text and then the parent's id --%>
<% Hov hov = (Hov) request.getAttribute("Hov"); List data = (List) request.getAttribute("HovData"); %>
<html><head><title><%= HtmlUtils.htmlEscape(hov.getHovName()) %></title></head>
<body>
<ul id="hov_<%= hov.getHovId() %>">
<% for (Object row : data) { Object[] cells = (Object[]) row; %>
<li id="<%= HtmlUtils.htmlEscape(String.valueOf(cells[0])) %>" data-parent="<%= HtmlUtils.htmlEscape(String.valueOf(cells.length > 2 ? cells[2] : "")) %>"><%= HtmlUtils.htmlEscape(String.valueOf(cells[1])) %></li>
<% } %>
</ul>
</body></html>
