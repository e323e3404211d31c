/*
 * Renders a flexigrid tag with a nested button tag on a TagPage and checks the emitted table and
 * the options script. Options that name JavaScript functions (onpress, onSuccess) are written
 * unquoted, and lazyRender wraps the flexigrid call in a function named from the grid id plus
 * "Render". Button names are message keys resolved through the fixture's messages, hence the
 * single Fixture.context() call per class.
 */
package com.obvario.core.web.taglib;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvario.core.fixture.Fixture;
import com.obvario.core.web.taglib.grid.flexgrid.FlexGridBtnTag;
import com.obvario.core.web.taglib.grid.flexgrid.FlexGridTag;

import javax.servlet.jsp.JspException;

import net.sf.json.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The flexigrid tag with its button tags (button names are message keys).
 */
public class FlexGridTagTest {

	@BeforeClass
	public static void context() {
		Fixture.context();
	}

	/**
	 * The order matters. The grid is started first so that the button runs while the grid is open
	 * and attaches to it, and only grid.doEndTag writes the markup. An empty queryColumns ends up
	 * as "objId", and the relative url gains the page's /app context path.
	 */
	private static String grid(boolean lazy) throws Exception {
		FlexGridTag grid = new FlexGridTag();
		grid.setId("g");
		grid.setUrl("demo/list.do");
		grid.setQueryColumns("");
		grid.setColModel(JSONArray.fromObject("[{display:'Name',name:'name'}]"));
		grid.setLazyRender(lazy);
		grid.setOnSuccess("loaded");
		TagPage page = new TagPage().start(grid, null);
		FlexGridBtnTag button = new FlexGridBtnTag();
		button.setName("globe.pleaseChoose");
		button.setOnpress("doAdd");
		page.run(button, null);
		grid.doEndTag();
		return page.out();
	}

	@Test
	public void gridWritesTableAndOptionsWithUnquotedScript() throws Exception {
		String html = grid(false);
		assertTrue(html, html.startsWith("\n<table id=g ></table><script type=\"text/javascript\">var gOption={"));
		assertTrue(html, html.contains("url:\"/app/demo/list.do\""));
		assertTrue(html, html.contains("queryColumns:\"objId\""));
		assertTrue(html, html.contains("colModel:[{\"display\":\"Name\",\"name\":\"name\"}]"));
		assertTrue(html, html.contains("buttons:[{\"bclass\":\"\",\"name\":\"--Please choose--\",\"onpress\":doAdd}]"));
		assertTrue(html, html.contains("onSuccess:loaded"));
		assertTrue(html, html.contains("rp:15"));
		assertTrue(html, html.endsWith("};\n$('#g').flexigrid(gOption);</script>"));

		html = grid(true);
		assertTrue(html, html.endsWith("};\nfunction gRender(){$('#g').flexigrid(gOption);}</script>"));

		// without queryColumns the grid asks for objId
		FlexGridTag grid = new FlexGridTag();
		grid.setId("h");
		grid.setUrl("demo/list.do");
		html = new TagPage().run(grid, null).out();
		assertTrue(html, html.contains("queryColumns:\"objId\""));
	}

	@Test
	public void buttonOutsideAGridFails() throws Exception {
		try {
			// A button that is not inside an open grid has nothing to attach to and fails with a
			// JspException.
			new TagPage().run(new FlexGridBtnTag(), null);
			fail("button outside a grid");
		} catch (JspException expected) {
		}
	}
}
