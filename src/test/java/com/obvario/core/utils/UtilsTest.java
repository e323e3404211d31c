/*
 * Tests the small utility classes: Page and PageOld paging arithmetic, AlgorithmUtils sorting by a
 * named bean property, XpathJDomParseUtil node selection, SystemInfoReader property lookup and
 * ContextUtils key derivation. Each test builds its input inline. Only the XPath and system-info
 * tests read classpath resources: xpath.xml beside this class and systeminfo.properties. Bean and
 * SubBean give the sorter a getter to reach by property name, either declared on the class or
 * inherited.
 */
package com.obvario.core.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

public class UtilsTest {

	/** Page numbers come from the first row's offset; the neighbours stay within the pages. */
	@Test
	public void pageNavigation() {
		// Twenty rows is more than one page of 15, so the size check below shows that Page cuts
		// its data down to the page size.
		List<Integer> rows = new ArrayList<Integer>(Collections.nCopies(20, 1));
		Page<Integer> first = new Page<Integer>(0, 31, 15, rows);
		assertEquals(15, first.getData().size());
		// With 31 rows at 15 per page, ceil(31/15) gives 3 pages.
		assertEquals(3, first.getTotalPageNum());
		assertEquals(1, first.getPageNum());
		assertTrue(first.hasNextPage());
		assertFalse(first.hasPreviousPage());
		Page<Integer> second = new Page<Integer>(15, 31, 15, rows);
		// An offset of 15 gives 15/15 + 1 = page 2, so the next page is 3.
		assertEquals(2, second.getPageNum());
		assertEquals(3, second.getNextPage());
		Page<Integer> last = new Page<Integer>(30, 31, 15, rows);
		assertFalse(last.hasNextPage());
		assertTrue(last.hasPreviousPage());
		assertEquals(2, last.getPreviousPage());
		// On the last page (30/15 + 1 = 3) the next page stays at 3 and does not run past the
		// total.
		assertEquals(3, last.getNextPage());
	}

	/** createPage cuts page 'start' of 'count' rows out of the whole list. */
	@Test
	public void pageOldSlicesTheList() {
		List<Integer> all = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
		// Page 2 of 3 rows starts at index (2-1)*3 = 3 and gives 4, 5, 6. getStart reports that
		// position counted from one, and ceil(7/3) = 3 pages.
		PageOld middle = PageOld.createPage(all, 2, 3);
		assertEquals(Arrays.asList(4, 5, 6), middle.getList());
		assertEquals(4, middle.getStart());
		assertEquals(2, middle.getCurrentPage());
		assertEquals(3, middle.getTotalPage());
		assertEquals(7, middle.getLastPage());
		assertTrue(middle.hasNextPage());
		assertTrue(middle.hasPreviousPage());
		// Page 3 starts at index 6, where only one element is left, so there is no next page.
		PageOld last = PageOld.createPage(all, 3, 3);
		assertEquals(Arrays.asList(7), last.getList());
		assertFalse(last.hasNextPage());
	}

	/**
	 * The sorter reaches name only through getName, so this getter must stay public.
	 */
	public static class Bean {
		private final String name;

		public Bean(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	@Test
	public void sortsBeansByProperty() {
		List<Bean> beans = new ArrayList<Bean>(Arrays.asList(new Bean("b"), new Bean("c"), new Bean("a")));
		// The list is sorted in place: true sorts ascending and false descending, and the same
		// list is read back each time.
		AlgorithmUtils.sort(beans, "name", true);
		assertEquals("abc", beans.get(0).getName() + beans.get(1).getName() + beans.get(2).getName());
		AlgorithmUtils.sort(beans, "name", false);
		assertEquals("cba", beans.get(0).getName() + beans.get(1).getName() + beans.get(2).getName());
	}

	@Test
	public void selectsNodesByXpath() throws Exception {
		// The resource URL is passed as a string. The union XPath is expected to return key before
		// sessionId.
		Element root = XpathJDomParseUtil.builderRootElement(getClass().getResource("xpath.xml").toString());
		List<Element> nodes = XpathJDomParseUtil.selectNodes(root, "/*/key | /*/sessionId");
		assertEquals(2, nodes.size());
		assertEquals("k1", nodes.get(0).getText());
		assertEquals("s1", nodes.get(1).getText());
	}

	/** systeminfo.properties is read beside SystemInfoReader. */
	@Test
	public void readsSystemInfo() {
		// A key that is absent gives null rather than an exception.
		assertEquals("obvario", SystemInfoReader.getInstance().getString("system.name"));
		assertNull(SystemInfoReader.getInstance().getString("none"));
	}

	@Test
	public void derivesServiceAndDaoKeys() {
		// Both keys come from the simple class name alone. Page in the utils package becomes
		// com.obvario.core.service.PageService and com.obvario.core.dao.PageDao.
		assertEquals("com.obvario.core.service.PageService", ContextUtils.getServiceKey(Page.class));
		assertEquals("com.obvario.core.dao.PageDao", ContextUtils.getDaoKey(Page.class));
	}

	/**
	 * SubBean adds nothing, so the sorter must find getName on the superclass.
	 */
	public static class SubBean extends Bean {
		public SubBean(String name) {
			super(name);
		}
	}

	/** A null value sorts first (last descending); an inherited getter is found. */
	@Test
	public void sortsNullsAndInheritedGetters() {
		List<Bean> beans = new ArrayList<Bean>(Arrays.asList(new SubBean("b"), new Bean(null), new SubBean("a")));
		AlgorithmUtils.sort(beans, "name", true);
		// The null name concatenates as "null". Ascending puts it before "a" and "b", and
		// descending puts it last.
		assertEquals("nullab", beans.get(0).getName() + beans.get(1).getName() + beans.get(2).getName());
		AlgorithmUtils.sort(beans, "name", false);
		assertEquals("banull", beans.get(0).getName() + beans.get(1).getName() + beans.get(2).getName());
	}
}
