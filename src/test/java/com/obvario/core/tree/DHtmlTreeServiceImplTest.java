/*
 * Builds the XML tree for Demo rows through DHtmlTreeServiceImpl, driven by the DHtmlTree
 * settings. The id selects top-level rows when null, or a node's children. The action listTop adds
 * a titled wrapper and openChecked expands the paths in listOpen. isOpen nests the whole tree, and
 * listTree lists every node. An optional list of ids keeps only those rows. The XML is compared as
 * exact fragments built by item, so attribute order and spacing are part of what is tested.
 */
package com.obvario.core.tree;

import static org.junit.Assert.*;

import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.exception.IllegalDomainConfigException;
import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.Fixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** DHtmlTreeServiceImpl.getTree over the fixture's tree root > (alpha > alpha-one, beta). */
public class DHtmlTreeServiceImplTest {
	/**
	 * Icon attributes and the closing bracket end every item tag this service writes.
	 */
	private static final String IMG = "im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">";

	/**
	 * Each call uses a fresh Demo and QueryObjectBase; the filter arrays go straight into getTree.
	 */
	private String tree(String id, String action, String isOpen, String listTree, List<Map> listOpen, List... filter)
			throws Exception {
		DHtmlTree t = new DHtmlTree();
		t.setId(id);
		t.setAction(action);
		t.setIsOpen(isOpen);
		t.setListTree(listTree);
		t.setListOpen(listOpen);
		DHtmlTreeService service = (DHtmlTreeService) Fixture.getBean("dHtmlTreeServiceImpl");
		return service.getTree(new Demo(), new QueryObjectBase<Demo>(Demo.class), t, filter).toString();
	}

	/**
	 * attrs sits between id and the icons, so its leading spaces must match the output exactly,
	 * such as the two spaces before child.
	 */
	private static String item(String text, String id, String attrs) {
		return "<item text=\"" + text + "\" id=\"" + id + "\"" + attrs + IMG;
	}

	@Test
	public void rootLevelAndListTop() throws Exception {
		// With no id only top-level rows appear: root, marked child="1", and the null id is
		// printed as text in the tree tag.
		String xml = tree(null, null, null, null, null);
		assertTrue(xml, xml.startsWith("<?xml version='1.0' encoding='utf-8'?><tree id='null'><item "));
		assertTrue(xml, xml.contains(item("root", "D0000001", "  child=\"1\" ") + "</item>"));
		assertFalse(xml, xml.contains("alpha"));
		// listTop wraps the level in an open item with id -1 named after the Demo class.
		xml = tree("0", "listTop", null, null, null);
		assertTrue(xml, xml.startsWith("<?xml version='1.0' encoding='utf-8'?><tree id='0'>" + item("Demo", "-1", " open=\"1\" ")));
		assertTrue(xml, xml.contains(item("root", "D0000001", "  child=\"1\" ") + "</item>"));
		assertTrue(xml, xml.endsWith("</item></item></tree>"));
	}

	@Test
	public void childLevelAndFilter() throws Exception {
		String xml = tree("D0000001", null, null, null, null);
		assertTrue(xml, xml.contains(item("alpha", "D0000002", "  child=\"1\" ") + "</item>"));
		assertTrue(xml, xml.contains(item("beta", "D0000003", "  child=\"0\" ") + "</item>"));
		// A filter list keeps only the listed ids, so root's level shrinks to beta.
		assertEquals("<?xml version='1.0' encoding='utf-8'?><tree id='D0000001'>" + item("beta", "D0000003", "  child=\"0\" ")
				+ "</item></tree>", tree("D0000001", null, null, null, null, Arrays.asList("D0000003")));
	}

	@Test
	public void openCheckedExpandsFromListOpen() throws Exception {
		// Each map gives objId, parent, isLeaf and name; openChecked nests the path root, alpha,
		// alpha-one and marks each open, root with single quotes and the others with double.
		List<Map> open = new ArrayList<Map>();
		open.add(node("D0000001", null, "0", "root"));
		open.add(node("D0000002", "D0000001", "0", "alpha"));
		open.add(node("D0000004", "D0000002", "1", "alpha-one"));
		String xml = tree(null, "openChecked", null, null, open);
		assertTrue(xml, xml.contains(item("root", "D0000001", " open='1' child=\"1\" ") + item("alpha", "D0000002",
				" open=\"1\" child=\"1\" ") + item("alpha-one", "D0000004", " open=\"1\" child=\"0\" ")
				+ "</item></item></item>"));
	}

	private static Map node(String id, String parent, String isLeaf, String name) {
		Map m = new HashMap();
		m.put("objId", id);
		m.put("parent", parent);
		m.put("isLeaf", isLeaf);
		m.put("name", name);
		return m;
	}

	@Test
	public void isOpenGivesWholeTreeAndListTreeGivesLeaves() throws Exception {
		// With isOpen "1", nodes with children get open="1" and leaves get no child attribute.
		String xml = tree(null, null, "1", null, null);
		assertTrue(xml, xml.contains(item("root", "D0000001", "  open=\"1\" ") + item("alpha", "D0000002", "  open=\"1\" ")
				+ item("alpha-one", "D0000004", "  ") + "</item></item>" + item("beta", "D0000003", "  ")
				+ "</item></item>"));
		// Only the presence of every name is checked, not how the items are nested.
		String list = tree(null, null, null, "true", null);
		for (String name : new String[] { "root", "alpha", "beta", "alpha-one" }) {
			assertTrue(list, list.contains("<item text=\"" + name + "\""));
		}
	}

	@Test(expected = IllegalDomainConfigException.class)
	public void domainWithoutTreePropertyFails() throws Exception {
		// A BaseTree carrying none of the tree configuration must make getTree fail.
		BaseTree plain = new BaseTree<Demo>() {
			public Boolean getIsLeaf() {
				return true;
			}

			public Set<Demo> getChildren() {
				return null;
			}
		};
		((DHtmlTreeService) Fixture.getBean("dHtmlTreeServiceImpl")).getTree(plain, new QueryObjectBase<Demo>(Demo.class),
				new DHtmlTree());
	}
}
