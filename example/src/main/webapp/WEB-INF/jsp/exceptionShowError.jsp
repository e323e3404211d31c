<%@ page contentType="text/html;charset=UTF-8" import="org.springframework.web.util.HtmlUtils" %>
<html><head><title>Error</title></head>
<body>
<h3>Error</h3>
<p id="result"><%= HtmlUtils.htmlEscape(String.valueOf(request.getAttribute("result"))) %></p>
</body></html>
