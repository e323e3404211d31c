<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="o" uri="http://www.obvario.com/tags/core" %>
<html><head><title>Demo node</title></head>
<body>
<o:startUI>
<form id="demoNodeForm" action="demoNode.do?method=save" method="post">
  Name <o:input id="name" name="name"/>
  Code <o:text id="code" name="code"/>
  Status <o:select id="status" name="status" code="demoStatus" please="true"/>
  Parent <o:input id="parent" name="parent.objId"/>
  <o:button id="saveButton" value="Save" onclick="this.form.submit()"/>
</form>
</o:startUI>
</body></html>
