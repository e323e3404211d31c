/*
 * Tests the static DHtmlTreeUtils.getTree, which turns a list of collections of BaseTree nodes
 * into one XML string. The DHtmlTree settings pick the output. listTop emits one level under a
 * wrapper with id -1 titled treeName. An empty action emits the items alone. isOpen "1" nests
 * every descendant. The TreeProperty tip becomes the tooltip in flat output. An optional property
 * name and map choose each node's icon from its value. Names are XML-escaped, and an empty list
 * gives an empty string.
 */
package com.obvario.core.utils;

import static org.junit.Assert.*;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.tree.TreeProperty;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class DHtmlTreeUtilsTest {

	/**
	 * The tip value is written as tooltip on every item of the flat output; the open output has
	 * none.
	 */
	@TreeProperty(tip = "tip")
	public static class Node implements GpcBaseObject, BaseTree<Node> {
		/**
		 * The LinkedHashSet keeps children in the order given, which fixes their order in the XML;
		 * isLeaf is true only while that set is empty.
		 */
		private final String objId, name, status;
		private final Set<Node> children = new LinkedHashSet<Node>();

		Node(String objId, String name, String status, Node... children) {
			this.objId = objId;
			this.name = name;
			this.status = status;
			this.children.addAll(Arrays.asList(children));
		}

		public String getObjId() { return objId; }
		public String getName() { return name; }
		public String getStatus() { return status; }
		public Boolean getIsLeaf() { return children.isEmpty(); }
		public Set<Node> getChildren() { return children; }
		public Date getCreateTime() { return null; }
		public void setCreateTime(Date createTime) { }
	}

	/**
	 * im1 and im2 are fixed; im0 changes when an icon map is given.
	 */
	private static final String IMS = " im1=\"folderOpen.gif\" im2=\"folderClosed.gif\"";

	/**
	 * id "0" becomes the tree tag's id, and treeName is the text of the -1 wrapper.
	 */
	private DHtmlTree tree(String action, String isOpen) {
		DHtmlTree tree = new DHtmlTree();
		tree.setId("0");
		tree.setTreeName("Org");
		tree.setAction(action);
		tree.setIsOpen(isOpen);
		return tree;
	}

	/**
	 * Root has one child, Child; the list holds a single collection of Root and Leaf.
	 */
	private final Node root = new Node("1", "Root", "on", new Node("2", "Child", "off"));
	private final List<Collection> list = Collections.<Collection>singletonList(Arrays.asList(root, new Node("3", "Leaf", "on")));

	/** listTop wraps one level under the titled root -1; child="1" marks a node with children. */
	@Test
	public void oneLevelUnderTheRoot() throws Exception {
		// Only one level is written: Root gets child="1" and Leaf child="0", and Child does not
		// appear.
		assertEquals("<?xml version='1.0' encoding='utf-8'?><tree id='0'>"
				+ "<item text=\"Org\" id=\"-1\" open=\"1\" im0=\"leaf.gif\"" + IMS + ">"
				+ "<item text=\"Root\" id=\"1\" child=\"1\" im0=\"leaf.gif\"" + IMS + " tooltip=\"tip\"></item>"
				+ "<item text=\"Leaf\" id=\"3\" child=\"0\" im0=\"leaf.gif\"" + IMS + " tooltip=\"tip\"></item>"
				+ "</item></tree>", DHtmlTreeUtils.getTree(tree("listTop", ""), list));
		// With an empty action there is no wrapper item, so the items sit directly in the tree
		// tag.
		assertEquals("<?xml version='1.0' encoding='utf-8'?><tree id='0'>"
				+ "<item text=\"Leaf\" id=\"3\" child=\"0\" im0=\"leaf.gif\"" + IMS + " tooltip=\"tip\"></item></tree>",
				DHtmlTreeUtils.getTree(tree("", ""), Collections.<Collection>singletonList(Arrays.asList(new Node("3", "Leaf", "on")))));
		// An empty list gives an empty string, without even the XML header.
		assertEquals("", DHtmlTreeUtils.getTree(tree("listTop", ""), Collections.emptyList()));
	}

	/** isOpen=1 nests every descendant, open, with the icon of its status. */
	@Test
	public void wholeHierarchyOpen() throws Exception {
		// Icons come from each node's status value: on maps to on.gif, and Child's off has no
		// entry, so im0 is the literal text null.
		String xml = DHtmlTreeUtils.getTree(tree("", "1"), list, "status",
				Collections.singletonMap("on", "on.gif"));
		assertEquals("<?xml version='1.0' encoding='utf-8'?><tree id='0'>"
				+ "<item text=\"Org\" id=\"-1\" open=\"1\" im0=\"leaf.gif\"" + IMS + ">"
				+ "<item text=\"Root\" id=\"1\"  open=\"1\" im0=\"on.gif\"" + IMS + ">"
				+ "<item text=\"Child\" id=\"2\"  im0=\"null\"" + IMS + "></item></item>"
				+ "<item text=\"Leaf\" id=\"3\"  im0=\"on.gif\"" + IMS + "></item>"
				+ "</item></tree>", xml);
	}

	/** A name with & and quotes is escaped in both trees. */
	@Test
	public void namesAreEscaped() throws Exception {
		// The ampersand becomes &amp; and each double quote &quot;.
		List<Collection> named = Collections.<Collection>singletonList(Arrays.asList(new Node("1", "R&D \"East\"", "on")));
		String text = "text=\"R&amp;D &quot;East&quot;\"";
		assertTrue(DHtmlTreeUtils.getTree(tree("", ""), named).contains(text));
		assertTrue(DHtmlTreeUtils.getTree(tree("", "1"), named).contains(text));
	}
}
