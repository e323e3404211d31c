/*
 * Runs jQuery UI widget tags inside an open StartUI on one page. Each widget writes its element at
 * its own end tag, and StartUI's end tag writes a single ready script with one call per widget, in
 * the order the widgets ran. Generated ids are the class name plus a counter that TagBase.reset()
 * restarts at 1. Option order inside each call is not fixed, so sorted() normalises the markup
 * before it is compared.
 */
package com.obvario.core.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvario.core.web.taglib.ui.Accordion;
import com.obvario.core.web.taglib.ui.Datatable;
import com.obvario.core.web.taglib.ui.Datepicker;
import com.obvario.core.web.taglib.ui.DatepickerVisible;
import com.obvario.core.web.taglib.ui.Dialog;
import com.obvario.core.web.taglib.ui.Progressbar;
import com.obvario.core.web.taglib.ui.Slider;
import com.obvario.core.web.taglib.ui.Sortable;
import com.obvario.core.web.taglib.ui.StartUI;
import com.obvario.core.web.taglib.ui.Tabs;

import org.junit.Before;
import org.junit.Test;

/**
 * The jQuery UI tags inside startUI, which writes their calls in one ready script.
 */
public class UiTagsTest {

	@Before
	public void restartIds() {
		// Without this the counter would carry over from earlier tests and the expected ids would
		// shift.
		TagBase.reset();
	}

	@Test
	public void widgetsWriteTheirElementsAndStartUiTheirReadyScript() throws Exception {
		TagPage page = new TagPage();
		StartUI ui = new StartUI();
		page.start(ui, null);
		Accordion accordion = new Accordion();
		// "2" is written unquoted as active:2, next to the accordion's default booleans.
		accordion.setActive("2");
		page.run(accordion, "<h3>a</h3><div>x</div>");
		Dialog dialog = new Dialog();
		dialog.setTitle("T");
		dialog.setHeight("300");
		dialog.setModal(true);
		// The dialog is opened before setButtons. The two static calls collect into one
		// buttons:{'Ok': ok, 'Cancel': no} entry, and the body is fed only after them.
		page.start(dialog, null);
		Dialog.setButtons("'Ok': ok");
		Dialog.setButtons("'Cancel': no");
		page.body(dialog, "hello");
		dialog.doEndTag();
		Datatable table = new Datatable();
		table.setTitle("Rows");
		page.run(table, "<table></table>");
		Progressbar bar = new Progressbar();
		bar.setValue("37");
		// The progressbar writes an empty div, so the body never appears, and the value is written
		// unquoted as value:37.
		page.run(bar, "not shown");
		Sortable sortable = new Sortable();
		sortable.setCssClass("list");
		sortable.setCursorAt("{top: 5}");
		page.run(sortable, "<li>1</li>");
		Datepicker picker = new Datepicker();
		picker.setOnClick("c()");
		picker.setOnFocus("f()");
		picker.setDateFormat("yy-mm-dd");
		// The datepicker writes an input named after its generated id. The handlers appear both as
		// attributes and as quoted options.
		page.run(picker, null);
		page.run(new DatepickerVisible(), null);
		Tabs tabs = new Tabs();
		tabs.setSelected(1);
		page.run(tabs, "<ul></ul>");
		Slider slider = new Slider();
		slider.setMax(10);
		slider.setOrientation("vertical");
		page.run(slider, null);
		// Only this end tag writes the ready script, after all the widget markup.
		ui.doEndTag();
		assertEquals("<div id=\"Accordion1\" ><h3>a</h3><div>x</div></div>\n"
				+ "<div id=\"Dialog2\" title=\"T\" >hello</div>\n"
				+ "<div id=\"Datatable3\" title=\"Rows\" >\n<table></table></div>\n"
				+ "<div id=\"Progressbar4\" ></div>\n"
				+ "<ul id=\"Sortable5\" class=\"list\" >\n<li>1</li></ul>\n"
				+ "<input id=\"Datepicker6\" onclick=\"c()\" name=\"Datepicker6\" type=\"text\" onfocus=\"f()\" />"
				+ "<div id=\"DatepickerVisible7\" ></div>"
				+ "<div id=\"Tabs8\" ><ul></ul></div>\n"
				+ "<div id=\"Slider9\" ></div>\n"
				+ "<script type=\"text/javascript\">\n$(document).ready(function(){\n"
				+ "$('#Accordion1').accordion({" + options("active:2", "autoHeight:true", "clearStyle:false", "collapsible:false", "fillSpace:false", "navigation:false") + "});\n"
				+ "$('#Dialog2').dialog({" + options("title:\"T\"", "autoOpen:true", "bgiframe:false", "buttons:{'Ok': ok, 'Cancel': no}", "closeOnEscape:true",
						"draggable:true", "height:300", "modal:true", "resizable:true", "stack:true") + "});\n"
				+ "$('#Datatable3').datatable({});\n"
				+ "$('#Progressbar4').progressbar({value:37\n});\n"
				+ "$('#Sortable5').sortable({" + options("scroll:false", "cursorAt:{top: 5}", "dropOnEmpty:false", "forceHelperSize:false", "forcePlaceholderSize:false", "revert:false") + "});\n"
				+ "$('#Datepicker6').datepicker({" + options("onClick:\"c()\"", "onFocus:\"f()\"", "dateFormat:\"yy-mm-dd\"") + "});\n"
				+ "$('#DatepickerVisible7').datepicker({});\n"
				+ "$('#Tabs8').tabs({selected:1\n});\n"
				+ "$('#Slider9').slider({" + options("max:10", "orientation:\"vertical\"") + "});\n"
				+ "\t});</script>", sorted(page.out()));
	}

	@Test
	public void idsRestartPerThreadAndStartUiForgetsWhatItWrote() throws Exception {
		// Running the same Tabs object twice gives it a new id each time (Tabs1, Tabs2). cssId
		// replaces the generated id with "main", and reset() partway through makes the slider
		// Slider1.
		TagPage page = new TagPage();
		StartUI ui = new StartUI();
		page.start(ui, null);
		Tabs tabs = new Tabs();
		page.run(tabs, "");
		page.run(tabs, "");
		Tabs named = new Tabs();
		named.setCssId("main");
		page.run(named, "");
		TagBase.reset();
		page.run(new Slider(), null);
		ui.doEndTag();
		assertEquals("<div id=\"Tabs1\" ></div>\n<div id=\"Tabs2\" ></div>\n<div id=\"main\" ></div>\n<div id=\"Slider1\" ></div>\n"
				+ "<script type=\"text/javascript\">\n$(document).ready(function(){\n"
				+ "$('#Tabs1').tabs({});\n$('#Tabs2').tabs({});\n$('#main').tabs({});\n$('#Slider1').slider({});\n\t});</script>", page.out());
		// A fresh StartUI with no widgets writes nothing, so the calls written by the earlier
		// StartUI are not carried over.
		page = new TagPage().run(new StartUI(), null);
		assertEquals("", page.out());
	}

	@Test
	public void eachAccordionKeepsItsOwnStylesAndATagKeepsItsHash() throws Exception {
		TagPage page = new TagPage();
		StartUI ui = new StartUI();
		page.start(ui, null);
		// The second accordion is configured but never run. Only "t1" reaches the script, so the
		// titles style belongs to the instance.
		Accordion first = new Accordion();
		first.setTitlesStyle("t1");
		Accordion second = new Accordion();
		second.setTitlesStyle("t2");
		page.run(first, "");
		ui.doEndTag();
		assertTrue(page.out(), page.out().contains("titlesStyle:\"t1\""));

		// The set lookup after a pause only succeeds if the tag's hashCode stays the same over
		// time.
		java.util.Set<TagBase> tags = new java.util.HashSet<TagBase>();
		tags.add(second);
		Thread.sleep(5);
		assertTrue(tags.contains(second));
	}

	/**
	 * The options object's lines, for comparing with sorted().
	 */
	private static String options(String... entries) {
		// Sorts the entries in place and joins them with ",\n", ending in "\n", which is the
		// one-per-line layout the tags write.
		java.util.Arrays.sort(entries);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < entries.length; i++) {
			sb.append(entries[i]).append(i + 1 < entries.length ? ",\n" : "\n");
		}
		return sb.toString();
	}

	/**
	 * Options come in the order of Class.getMethods(), which Java leaves open: each options object
	 * of the markup is put in sorted order.
	 */
	private static String sorted(String html) {
		// Matches each "({...});" that has no ";" inside and drops the trailing "\n" before
		// splitting. For example, "({b:1,\na:2\n});" becomes "({a:2,\nb:1\n});". Objects with a
		// nested "}" followed by "," are still caught whole because the match ends only at "});".
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(\\{([^;]+?)\\}\\);").matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String body = m.group(1);
			String[] entries = body.length() == 0 ? new String[0] : body.substring(0, body.length() - 1).split(",\n");
			m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement("({" + (entries.length == 0 ? "" : options(entries)) + "});"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
