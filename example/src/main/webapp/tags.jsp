<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="o" uri="http://www.obvario.com/tags/core" %>
<%-- Every tag of the library's TLD. The scripts it writes call jQuery, jQuery UI, the autocomplete
     plugin and flexigrid, which a real page loads from its own /js folder; this example ships none. --%>
<html>
<head><title>obvario-core tags</title></head>
<body>
<h3><o:message key="globe.pleaseChoose"/></h3>
<o:startUI>
<form id="demoForm" action="demoNode.do?method=save" method="post">
  <o:input id="nodeName" name="name" queryColumns="DEMO_NODE,OBJ_ID,NAME"/>
  <o:input id="nodeOrder" name="order" dataType="number"/>
  <o:text id="nodeCode" name="code" value="LG"/>
  <o:select id="status" name="status" code="demoStatus" please="true" selectedValue="1"/>
  <o:select id="colour" name="colour" src="dict" code="demoColour" selectedIndex="1">
    <o:option value="none">No colour</o:option>
  </o:select>
  <o:multiSelect id="colours" name="colours" src="dict" code="demoColour" multiple="true" selectedIndex="0,2"/>
  <o:checkbox id="statusBox" name="statusBox" code="demoStatus" selectedValue="1"/>
  <o:checkbox id="colourBox" name="colourBox" src="dict" code="demoColour"/>
  <o:radio id="statusRadio" name="statusRadio" code="demoStatus" selectedIndex="0"/>
  <o:button id="saveButton" value="Save" onclick="this.form.submit()"/>
  <o:cancel id="cancelButton" value="Cancel"/>
</form>
<o:accordion cssId="accordion"><h3><a href="#">One</a></h3><div>First section</div></o:accordion>
<o:dialog cssId="dialog" title="Dialog" autoOpen="false" modal="true">A dialog</o:dialog>
<o:datatable cssId="datatable" title="Nodes"><table><tr><td>N1</td><td>Company</td></tr></table></o:datatable>
<o:progressbar cssId="progressbar" value="40"/>
<o:sortable cssId="sortable"><li>A</li><li>B</li></o:sortable>
<o:datepicker cssId="datepicker" dateFormat="yy-mm-dd"/>
<o:datepickerVisible cssId="calendar"/>
<o:tabs cssId="tabs" selected="1"><ul><li><a href="#tab1">One</a></li><li><a href="#tab2">Two</a></li></ul><div id="tab1">1</div><div id="tab2">2</div></o:tabs>
<o:slider cssId="slider" min="0" max="10" value="3"/>
</o:startUI>
<o:flexigrid id="nodeGrid" url="demoNode.do?method=list" queryColumns="objId,name,code,status" title="Demo nodes" rp="10" usepager="true">
  <o:flexigridButton name="Add" bclass="add" onpress="addNode"/>
</o:flexigrid>
</body>
</html>
