<%@ page contentType="text/html;charset=UTF-8" %>
<%-- The tree page of TreeController: dhtmlxTree (which a real page loads from its own /js folder;
     this example ships none) fills the container with the tree XML of demoNode.do?method=getTree. --%>
<html><head><title>Demo tree</title></head>
<body>
<div id="treeBox" style="width:300px;height:400px"></div>
<script type="text/javascript">
  var tree = new dhtmlXTreeObject("treeBox", "100%", "100%", 0);
  tree.setXMLAutoLoading("demoNode.do?method=getTree");
  tree.loadXML("demoNode.do?method=getTree");
</script>
</body></html>
