/*
 * Builds XML documents for a client-side tree widget from entities whose class carries a
 * TreeProperty annotation. getTree reads the annotation and narrows the caller's QueryObject to
 * the requested node's children or to the roots. It then hands off to one of three renderers: a
 * flat list, a fully expanded recursive tree, or one level for lazy loading. The renderers add and
 * remove parent-id conditions on the same QueryObject between queries and record the active one in
 * dHtmlTree's old query param, so the order of these edits matters.
 */
package com.obvario.core.tree;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.exception.IllegalDomainConfigException;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.BeanUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("dHtmlTreeServiceImpl")
public class  DHtmlTreeServiceImpl extends BaseGenericServiceImpl implements DHtmlTreeService{


	/**
	 * The list mode returns before any parent condition is added, so it runs the caller's query
	 * unchanged. An id of null or "0" selects roots whose parent is null. An id of "1" is
	 * rewritten to "0" and adds no parent condition. Any other id filters to that node's direct
	 * children. The same condition is stored as the old query param so the open-tree renderer can
	 * remove it later.
	 */
	public StringBuilder getTree(BaseTree tree,QueryObject query
			,DHtmlTree dHtmlTree,List ...filterList) throws Exception{
		
		// Throws IllegalDomainConfigException before the query is touched if the tree's class
		// lacks the annotation.
		TreeProperty treeProperty = this.getTreeProperty(tree);
		
		StringBuilder xmlBuffer = new StringBuilder("");
		if("true".equals(dHtmlTree.getListTree())){
			return this.getListTree(tree, query, dHtmlTree, filterList);
		}
		
		//加载根节点
		if(dHtmlTree.getId() == null||"0".equals(dHtmlTree.getId())){
			//根的parent = null
			query.getQueryParam().and(new QueryParam(treeProperty.parent(),"is",null));
			dHtmlTree.setOldQueryParam(new QueryParam(treeProperty.parent(),"is",null));
		}else{
			if("1".equals(dHtmlTree.getId())){
				dHtmlTree.setId("0");
			}else{
				query.getQueryParam().and(new QueryParam(treeProperty.parent()+".objId","=",dHtmlTree.getId()));
				dHtmlTree.setOldQueryParam(new QueryParam(treeProperty.parent()+".objId","=",dHtmlTree.getId()));
			}
		}
		// An isOpen of "1" renders the whole subtree expanded in one response; anything else,
		// including null, renders one level.
		if(dHtmlTree.getIsOpen() != null&&"1".equals(dHtmlTree.getIsOpen())){
			xmlBuffer = this.getOpenTree(tree, query, dHtmlTree, filterList);
		}else{
			xmlBuffer = this.getAjaxTree(tree, query, dHtmlTree, filterList);
		}
		return xmlBuffer;
	}

	/**
	 * Escapes all five XML special characters so a value fits in either a single- or double-quoted
	 * attribute. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A null value renders as
	 * the text "null".
	 */
	private String escapeXml(Object value){
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Scans the annotations present on the runtime class and returns the first TreeProperty. A
	 * class with no annotations at all gets a different message from one that has others but not
	 * TreeProperty.
	 */
	private TreeProperty getTreeProperty(BaseTree tree) throws IllegalDomainConfigException{
		Annotation as [] = tree.getClass().getAnnotations();
		if(as.length == 0){
			throw new IllegalDomainConfigException("The domain must has a Annotation");
		}
		for(Annotation an:as){
			if((an instanceof TreeProperty)){
				return (TreeProperty)an;
			}
		}
		throw new IllegalDomainConfigException("The domain config is illegal. Is it need Annotation of TreeProperty.java ?");
	}
	/**
	 * The root element's id echoes the request id. "listTop" adds a synthetic root item with id
	 * -1, titled by the tree name or else the annotation title, and puts the first level under it.
	 * "openChecked" uses the same root but also expands the branches listed in getListOpen. Any
	 * other action returns bare child items for placing under an already loaded node.
	 */
	private StringBuilder getAjaxTree(BaseTree tree,QueryObject query
			,DHtmlTree dHtmlTree,List ...filterList) throws Exception{
		TreeProperty treeProperty = this.getTreeProperty(tree);
		StringBuilder xmlBuffer = new StringBuilder("");
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		xmlBuffer.append("<tree id='" +this.escapeXml(dHtmlTree.getId())+ "'>");
		String rootTitle = dHtmlTree.getTreeName() != null?dHtmlTree.getTreeName():treeProperty.title();
		if("listTop".equals(dHtmlTree.getAction())){
			//当为树第一次加载时，先加载第一级树节点
			xmlBuffer.append("<item text=\"" + this.escapeXml(rootTitle) + "\" id=\"-1\" open=\"1\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
			xmlBuffer.append(this.getChildXml(tree, query, dHtmlTree, filterList));
			xmlBuffer.append("</item>");
		}else if("openChecked".equals(dHtmlTree.getAction())){
			xmlBuffer.append("<item text=\"" + treeProperty.title() + "\" id=\"-1\" open=\"1\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
			xmlBuffer.append(this.getOpenChildXml(tree, query, dHtmlTree, filterList));
			xmlBuffer.append("</item>");
		}else{
			//加载所有子节点
			xmlBuffer.append(this.getChildXml(tree, query, dHtmlTree, filterList));
		}
		xmlBuffer.append("</tree>");
		return xmlBuffer;
	
	}
	
	/**
	 * Emits every entity the filtered query returns as a leaf under the synthetic root -1, with no
	 * nesting by parent.
	 */
	private StringBuilder getListTree(BaseTree tree,QueryObject query,DHtmlTree dHtmlTree
			,List ...filterList) throws Exception{
		TreeProperty treeProperty = this.getTreeProperty(tree);
		StringBuilder xmlBuffer = new StringBuilder("");
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		xmlBuffer.append("<tree id='" +this.escapeXml(dHtmlTree.getId())+ "'>");
		List list = this.findByQuery(query, filterList);
		xmlBuffer.append("<item text=\"" + treeProperty.title() + "\" id=\"-1\" open=\"1\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
		for(int i=0;i<list.size();i++){
			BaseTree o = (BaseTree)list.get(i);
			xmlBuffer.append("<item text=\"" + this.escapeXml(this.getBaseTreeValue(o, treeProperty.text())) + "\" id=\"" + this.escapeXml(this.getBaseTreeValue(o, "objId")) + "\"  " +
					"im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
			xmlBuffer.append("</item>");
		}
		xmlBuffer.append("</item>");
		xmlBuffer.append("</tree>");
		return xmlBuffer;
	}
	
	private StringBuilder getOpenTree(BaseTree tree,QueryObject query
			,DHtmlTree dHtmlTree,List ...filterList) throws Exception{
		TreeProperty treeProperty = this.getTreeProperty(tree);
		StringBuilder xmlBuffer = new StringBuilder("");
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		xmlBuffer.append("<tree id='" +this.escapeXml(dHtmlTree.getId())+ "'>");
		xmlBuffer.append("<item text=\"" + treeProperty.title() + "\" id=\"-1\" open=\"1\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
		xmlBuffer.append(this.getOpenTreeXml(tree, query, dHtmlTree, filterList));
		xmlBuffer.append("</item>");
		xmlBuffer.append("</tree>");
		return xmlBuffer;
	}
	
	/**
	 * For each node, replaces the last recorded parent condition with one on the node's objId and
	 * queries its children. A node with children becomes an open item, and the method recurses
	 * with a new QueryObject that shares the same param object. A node with no children becomes a
	 * plain leaf item.
	 */
	private StringBuilder getOpenTreeXml(BaseTree tree,QueryObject query
			,DHtmlTree dHtmlTree,List ...filterList) throws Exception{
		TreeProperty treeProperty = this.getTreeProperty(tree);
		List list = this.findByQuery(query, filterList);
		// Copied once so every child QueryObject at this level starts from the same projections.
		QueryProjections projection = query.getQueryProjections().clone();//save the QueryProjections,as the select * from BaseTree
		StringBuilder xmlBuffer = new StringBuilder("");
		if(list==null){
			return xmlBuffer;
		}
		for(int i=0;i<list.size();i++){
			BaseTree o = (BaseTree)list.get(i);
			// The recorded condition may come from getTree, from an earlier sibling or from a
			// deeper recursive call.
			query.getQueryParam().removeAndParams(dHtmlTree.getOldQueryParam());
			
			query.getQueryParam().and(new QueryParam(treeProperty.parent()+".objId","=",this.getBaseTreeValue(o, "objId")));
			dHtmlTree.setOldQueryParam(new QueryParam(treeProperty.parent()+".objId","=",this.getBaseTreeValue(o, "objId")));
			List listChild = this.findByQuery(query, filterList);
			if(listChild!=null&&listChild.size()>0){
				xmlBuffer.append("<item text=\"" + this.escapeXml(this.getBaseTreeValue(o, treeProperty.text())) + "\" id=\"" + this.escapeXml(this.getBaseTreeValue(o, "objId")) + "\"  open=\"1\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
				QueryObject queryN = new QueryObjectBase<BaseTree>();
				queryN.setEntityClass(query.getEntityClass());
				queryN.setQueryParam(query.getQueryParam());
				queryN.setQueryProjections(projection);//reset the QueryProjections as select * from BaseTree is no need.
				xmlBuffer.append(this.getOpenTreeXml(o, queryN, dHtmlTree, filterList));
			}else{
				xmlBuffer.append("<item text=\"" + this.escapeXml(this.getBaseTreeValue(o, treeProperty.text())) + "\" id=\"" + this.escapeXml(this.getBaseTreeValue(o, "objId")) + "\"  " +
						"im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
			}
			xmlBuffer.append("</item>");
			// Removes this node's condition, returning the shared params to their pre-iteration
			// state for the next sibling.
			query.getQueryParam().removeAndParams(new QueryParam(treeProperty.parent()+".objId","=",this.getBaseTreeValue(o, "objId")));
		}
		return xmlBuffer;
	}
	
	/**
	 * Builds the getter name by upper-casing the first letter, so objId becomes getObjId. It
	 * invokes the getter reflectively and stringifies the result, so a null property yields
	 * "null". A missing getter becomes a domain configuration error naming the class. An empty
	 * name throws StringIndexOutOfBoundsException at charAt(0).
	 */
	private String getBaseTreeValue(BaseTree tree,String propertyName) throws Exception{
		try{
			return String.valueOf(BeanUtils.invokePrivateMethod(tree, "get"+String.valueOf(propertyName.charAt(0)).toUpperCase()+propertyName.substring(1)));
		}catch(NoSuchMethodException e){
			throw new IllegalDomainConfigException(tree.getClass().getName()+"  Domain的@TreeProperty注解配置错误，请检查text  parent属性，text默认是name,parent默认是parent");
		}
	}
	
	/**
	 * Renders one closed level of items. child is "1" when the entity's isLeaf flag is false,
	 * which marks the item as expandable later. Inside the loop the method removes the request's
	 * parent condition, then adds and removes one on each node's objId without running another
	 * query.
	 */
	private StringBuilder getChildXml(BaseTree tree,QueryObject query
			,DHtmlTree dHtmlTree,List ...filterList) throws Exception{
		TreeProperty treeProperty = this.getTreeProperty(tree);
		List list = this.findByQuery(query, filterList);
		StringBuilder xmlBuffer = new StringBuilder("");
		if(list==null){
			return xmlBuffer;
		}
		for(int i=0;i<list.size();i++){
			BaseTree o = (BaseTree)list.get(i);
			if(dHtmlTree.getId() == null||dHtmlTree.getId().equals("0")){
				query.getQueryParam().removeAndParams(new QueryParam(treeProperty.parent(),"is",null));
			}else{
				query.getQueryParam().removeAndParams(new QueryParam(treeProperty.parent()+".objId","=",dHtmlTree.getId()));
			}
			query.getQueryParam().and(new QueryParam(treeProperty.parent()+".objId","=",this.getBaseTreeValue(o, "objId")));
			
			xmlBuffer.append("<item text=\"" + this.escapeXml(this.getBaseTreeValue(o, treeProperty.text())) + "\" id=\"" + this.escapeXml(this.getBaseTreeValue(o, "objId")) + "\"  child=\""+(o.getIsLeaf()?"0":"1")+"\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
			xmlBuffer.append("</item>");
			query.getQueryParam().removeAndParams(new QueryParam(treeProperty.parent()+".objId","=",this.getBaseTreeValue(o, "objId")));
		}
		return xmlBuffer;	
	
	}
	
	/**
	 * Works like getChildXml, but marks an item open when its objId appears in getListOpen. It
	 * then nests that item's descendants, taken from the same list of maps rather than from a new
	 * query.
	 */
	private StringBuilder getOpenChildXml(BaseTree tree,QueryObject query
			,DHtmlTree dHtmlTree,List ...filterList) throws Exception{
		TreeProperty treeProperty = this.getTreeProperty(tree);
		List list = this.findByQuery(query, filterList);
		StringBuilder xmlBuffer = new StringBuilder("");
		if(list==null){
			return xmlBuffer;
		}
		for(int i=0;i<list.size();i++){
			BaseTree o = (BaseTree)list.get(i);
			if(dHtmlTree.getId() == null||dHtmlTree.getId().equals("0")){
				query.getQueryParam().removeAndParams(new QueryParam(treeProperty.parent(),"is",null));
			}else{
				query.getQueryParam().removeAndParams(new QueryParam(treeProperty.parent()+".objId","=",dHtmlTree.getId()));
			}
			query.getQueryParam().and(new QueryParam(treeProperty.parent()+".objId","=",this.getBaseTreeValue(o, "objId")));
			String open = "";
			// Each map must hold an objId entry, or toString throws NullPointerException; the
			// first match stops the scan.
			for(Map map:dHtmlTree.getListOpen()){
				if(map.get("objId").toString().equals(this.getBaseTreeValue(o, "objId"))){
					open = " open='1'";
					break;
				}
			}
			
			xmlBuffer.append("<item text=\"" + this.escapeXml(this.getBaseTreeValue(o, treeProperty.text())) + "\" id=\"" + this.escapeXml(this.getBaseTreeValue(o, "objId")) + "\""+open+" child=\""+(o.getIsLeaf()?"0":"1")+"\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
			if(!"".equals(open)){
				xmlBuffer.append(this.getOpenChild(this.getBaseTreeValue(o, "objId"), dHtmlTree));
			}
			
			xmlBuffer.append("</item>");
			query.getQueryParam().removeAndParams(new QueryParam(treeProperty.parent()+".objId","=",this.getBaseTreeValue(o, "objId")));
		}
		return xmlBuffer;	
	
	}
	
	/**
	 * Recursively emits every map whose parent equals objId, each one open, with its text taken
	 * from name. An isLeaf of "1" gives child="0". The whole list is rescanned at each level, so a
	 * cycle in the parent links would recurse until the stack overflows.
	 */
	private StringBuilder getOpenChild(String objId,DHtmlTree dHtmlTree){
		StringBuilder xmlBuffer = new StringBuilder("");
		for(Map map:dHtmlTree.getListOpen()){
			if(map.get("parent") != null&&map.get("parent").toString().equals(objId)){
				String child = map.get("isLeaf").toString().equals("1")?"0":"1";
				xmlBuffer.append("<item text=\"" + this.escapeXml(map.get("name")) + "\" id=\"" + this.escapeXml(map.get("objId")) + "\""+" open=\"1\" child=\""+child+"\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">");
				xmlBuffer.append(this.getOpenChild(map.get("objId").toString(), dHtmlTree));
				xmlBuffer.append("</item>");
			}
		}
		return xmlBuffer;
	}
	
	/**
	 * 按照过滤参数查询tree的记录
	 * @param filterList  需要显示的节点tree的ID集合。
	 * 树形参数能根据baseTree进行查询，即将当前类所有的treeProperty进行查询。如果需要过滤一部分总的treeProperty，需要配置filterList,之后只返回过滤后的treeProperty
	 * 如果filterList有多个list，只取第一个list的参数。
	 * @return
	 * @throws Exception
	 */
	private List findByQuery(QueryObject query,List<String> ...filterList) throws Exception{
		// When the first filter list is non-null, keeps only entities whose objId is in it,
		// ordered by the filter rather than the query. For example, query ids 5,7,9 with filter
		// [9,5,9] give 9,5,9. An empty filter list yields an empty result.
		List list = super.findByQuery(query);
		if(filterList.length >= 1){
			if(filterList[0] != null){
				List result = new ArrayList();
				for(String str:filterList[0]){
					for(int i=0;i<list.size();i++){
						BaseTree o = (BaseTree)list.get(i);
						String objId = this.getBaseTreeValue(o, "objId");
						if(str.equals(objId)){
							result.add(o);
						}
					}
				}
				list = result;
			}
		}
		return list;
	}
}
