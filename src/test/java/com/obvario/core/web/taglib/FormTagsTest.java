/*
 * Runs each HTML form tag on its own TagPage and compares the exact markup. The options come from
 * three sources: the yesNo enum (1 Yes, 0 No), the color dictionary (1 red, 2 green), and literal
 * text or a body. The tests pin escaping, the exact-key matching of selected values, and the
 * position-based selection scripts whose variable name is "values" plus the tag name. Invalid
 * combinations are expected to throw IllegalArgumentException.
 */
package com.obvario.core.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvario.core.fixture.Fixture;
import com.obvario.core.web.taglib.html.ButtonTag;
import com.obvario.core.web.taglib.html.CancelTag;
import com.obvario.core.web.taglib.html.CheckboxTag;
import com.obvario.core.web.taglib.html.InputTag;
import com.obvario.core.web.taglib.html.MessageResourceTag;
import com.obvario.core.web.taglib.html.MultiSelectTag;
import com.obvario.core.web.taglib.html.OptionTag;
import com.obvario.core.web.taglib.html.RadioTag;
import com.obvario.core.web.taglib.html.SelectTag;
import com.obvario.core.web.taglib.html.TextTag;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The form tags, with enums (yesNo), the dictionary (color) and messages from the shared
 * fixture.
 */
public class FormTagsTest {

	@BeforeClass
	public static void context() {
		Fixture.context();
	}

	@Test
	public void inputWritesNameFilteredValueNumberGuardAndAutocomplete() throws Exception {
		// dataType "number" adds an onkeydown guard that only lets through key codes 48 to 57
		// without shift. The value has its < and " escaped.
		InputTag in = new InputTag();
		in.setName("n");
		in.setType("text");
		in.setValue("a<b\"c");
		in.setDataType("number");
		assertEquals("<input onkeydown=\"return(!event.shiftKey&&event.keyCode>47&&event.keyCode<58)\" name=\"n\" "
				+ "type=\"text\" value=\"a&lt;b&quot;c\" />", new TagPage().run(in, null).out());

		in = new InputTag();
		// queryColumns turns the input into an autocomplete. The tag writes the input and then a
		// script that points jQuery autocomplete at the controller under /app and passes the
		// columns as extraParams. Its result handler puts the chosen key into a hidden input whose
		// id is the tag id plus "_id", creating that input if it is absent.
		in.setId("q1");
		in.setName("q");
		in.setQueryColumns("a,b");
		TagPage page = new TagPage().run(in, null);
		String html = page.out();
		assertTrue(html, html.startsWith("<input id=\"q1\" name=\"q\" />\n<script type=\"text/javascript\">$('#q1').autocomplete(null, {"));
		assertTrue(html, html.contains("url:\"/app/AutoCompleteController.do?method=autoComplete\""));
		assertTrue(html, html.contains("extraParams:{'queryColumns':'a,b'}"));
		assertTrue(html, html.contains("formatResult:function(row) { return row.value; }"));
		assertTrue(html, html.endsWith("});\n$('#q1').result(function(event,data,formatted){var id=this.id;var name=this.name; this.name='';"
				+ "if($('#'+id+'_id').length!=0)$('#'+id+'_id').val(data.key);else $(this).after('<input type=hidden id='+id+'_id name='+name+' value='+data.key+' ></input>'); })</script>"));
		// queryColumns is used up: a second end tag writes no second script
		in.doEndTag();
		assertEquals(html, page.out());

		in = new InputTag();
		// Combining a number guard with autocomplete is rejected rather than writing both.
		in.setDataType("number");
		in.setQueryColumns("a");
		try {
			new TagPage().run(in, null);
			fail("dataType with queryColumns");
		} catch (IllegalArgumentException expected) {
		}

		// TextTag fills in type="text" itself.
		TextTag text = new TextTag();
		text.setName("t");
		assertEquals("<input name=\"t\" type=\"text\" />", new TagPage().run(text, null).out());
	}

	@Test
	public void selectGathersNestedPleaseChooseAndEnumOptions() throws Exception {
		// The output order is: the nested option first, then please-choose with an empty value,
		// then the enum entries. selectedValue "0" marks No in the markup. selectedIndex "1"
		// counts every option, so its script selects position 1, which is the please-choose
		// option, not Yes. The script variable is "valuess" because it is built from the name "s",
		// not the id.
		SelectTag select = new SelectTag();
		select.setId("s1");
		select.setName("s");
		select.setPlease(true);
		select.setCode("yesNo");
		select.setSelectedValue("0");
		select.setSelectedIndex("1");
		// start() rather than run(), so that the option can run while the select is still open,
		// before its doEndTag.
		TagPage page = new TagPage().start(select, null);
		OptionTag option = new OptionTag();
		option.setValue("f");
		page.run(option, "First");
		select.doEndTag();
		String html = "<select id=\"s1\" name=\"s\"><option value=\"f\">First</option><option value=\"\">--Please choose--</option>"
				+ "<option value=\"1\">Yes</option><option value=\"0\" selected=\"selected\">No</option></select>"
				+ "<script type=text/javascript>var valuess='1'.split(','); $.each(valuess,function(i,n){ $('#s1 option').eq(n).attr('selected',true); }); </script>";
		assertEquals(html, page.out());
		// an option after the select belongs to none and writes nothing
		page.run(new OptionTag(), "late");
		assertEquals(html, page.out());

		// a selected value is a whole key: "10" selects neither "1" nor "0"
		select = new SelectTag();
		select.setCode("yesNo");
		select.setSelectedValue("10");
		assertTrue(new TagPage().run(select, null).out().startsWith("<select><option value=\"1\">Yes</option><option value=\"0\">No</option></select>"));
	}

	@Test
	public void selectFromDictionaryTakesSeveralIndexesOnlyWhenMultiple() throws Exception {
		// The dictionary gives two colours, and two indexes on a select without multiple are
		// refused.
		SelectTag select = new SelectTag();
		select.setSrc("dict");
		select.setCode("color");
		select.setSelectedIndex("0,1");
		try {
			new TagPage().run(select, null);
			fail("two indexes without multiple");
		} catch (IllegalArgumentException expected) {
		}

		// addDatas is called while the tag is open. At the end each triple is written as
		// key@,@third@,@second, with the second argument escaped, and the triples are joined by
		// @|@ in a hidden input with no name.
		MultiSelectTag multi = new MultiSelectTag();
		multi.setId("m1");
		multi.setName("m");
		multi.setMultiple(true);
		multi.setSrc("dict");
		multi.setCode("color");
		multi.setSelectedIndex("0,1");
		TagPage page = new TagPage().start(multi, null);
		multi.addDatas("k1", "a<b", "v1");
		multi.addDatas("k2", "t2", "v2");
		multi.doEndTag();
		assertEquals("<select id=\"m1\" name=\"m\" multiple=\"multiple\"><option value=\"1\">red</option><option value=\"2\">green</option></select>"
				+ "<script type=text/javascript>var valuesm='0,1'.split(','); $.each(valuesm,function(i,n){ $('#m1 option').eq(n).attr('selected',true); }); </script>"
				+ "<input type=\"hidden\" value=\"k1@,@v1@,@a&lt;b@|@k2@,@v2@,@t2\">", page.out());
	}

	@Test
	public void checkboxFromEnumDictionaryAndText() throws Exception {
		// Ids are the name plus "_" plus the position, and each text serves as both title and
		// label. selectedValue "0" checks No in the markup, while selectedIndex "0" adds a script
		// that checks the first box by position.
		CheckboxTag box = new CheckboxTag();
		box.setName("c");
		box.setCode("yesNo");
		box.setSelectedValue("0");
		box.setSelectedIndex("0");
		assertEquals("<input id=\"c_0\" title=\"Yes\" name=\"c\" type=\"checkbox\" value=\"1\" />&nbsp;Yes&nbsp;"
				+ "<input id=\"c_1\" title=\"No\" name=\"c\" type=\"checkbox\" value=\"0\" checked=\"checked\" />&nbsp;No&nbsp;"
				+ "<script type=text/javascript>var valuesc='0'.split(','); $.each(valuesc,function(i,n){ $('input[type=checkbox][name=c]').eq(n).attr('checked',true); }); </script>",
				new TagPage().run(box, null).out());

		// The dictionary boxes take the dictionary keys 1 and 2 as values.
		box = new CheckboxTag();
		box.setName("d");
		box.setSrc("dict");
		box.setCode("color");
		assertTrue(new TagPage().run(box, null).out().startsWith("<input id=\"d_0\" title=\"red\" name=\"d\" type=\"checkbox\" value=\"1\" />&nbsp;red&nbsp;"
				+ "<input id=\"d_1\" title=\"green\" name=\"d\" type=\"checkbox\" value=\"2\" />&nbsp;green&nbsp;<script"));

		// neither enum nor dict: one box, named by the tag id when it has no name
		box = new CheckboxTag();
		// The text is escaped in both the title and the label. The id still comes from the unset
		// name, giving "null_0", while the name falls back to the id "agree".
		box.setSrc("text");
		box.setId("agree");
		box.setText("I agree & <sign>");
		box.setValue("Y");
		assertTrue(new TagPage().run(box, null).out().startsWith("<input id=\"null_0\" title=\"I agree &amp; &lt;sign&gt;\" name=\"agree\" type=\"checkbox\" "
				+ "value=\"Y\" />&nbsp;I agree &amp; &lt;sign&gt;&nbsp;<script"));

		// a selected value is a whole key: "10" checks neither "1" nor "0"
		box = new CheckboxTag();
		box.setName("c");
		box.setCode("yesNo");
		box.setSelectedValue("10");
		assertTrue(new TagPage().run(box, null).out().startsWith("<input id=\"c_0\" title=\"Yes\" name=\"c\" type=\"checkbox\" value=\"1\" />&nbsp;Yes&nbsp;"
				+ "<input id=\"c_1\" title=\"No\" name=\"c\" type=\"checkbox\" value=\"0\" />&nbsp;No&nbsp;<script"));

		// A dictionary code with no entries throws instead of writing an empty group.
		box = new CheckboxTag();
		box.setSrc("dict");
		box.setCode("none");
		try {
			new TagPage().run(box, null);
			fail("empty dictionary");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void radioFromEnumDictionaryAndText() throws Exception {
		// The labels follow each input without the &nbsp; padding used for checkboxes. With no
		// selectedIndex the script checks position 0.
		RadioTag radio = new RadioTag();
		radio.setName("r");
		radio.setCode("yesNo");
		assertEquals("<input id=\"r_0\" name=\"r\" type=\"radio\" value=\"1\" />Yes<input id=\"r_1\" name=\"r\" type=\"radio\" value=\"0\" />No"
				+ "<script type=text/javascript>$('input[type=radio][name=r]').eq(0).attr('checked',true);</script>", new TagPage().run(radio, null).out());

		radio = new RadioTag();
		radio.setName("r");
		radio.setSrc("dict");
		radio.setCode("color");
		// Radio takes selectedIndex as an int, and it goes straight into eq(1).
		radio.setSelectedIndex(1);
		assertEquals("<input id=\"r_0\" name=\"r\" type=\"radio\" value=\"1\" />red<input id=\"r_1\" name=\"r\" type=\"radio\" value=\"2\" />green"
				+ "<script type=text/javascript>$('input[type=radio][name=r]').eq(1).attr('checked',true);</script>", new TagPage().run(radio, null).out());

		radio = new RadioTag();
		radio.setName("r");
		// src "text" makes one radio from value and text, with the text escaped.
		radio.setSrc("text");
		radio.setText("Yes & <b>");
		radio.setValue("Y");
		assertTrue(new TagPage().run(radio, null).out().startsWith("<input id=\"r_0\" name=\"r\" type=\"radio\" value=\"Y\" />Yes &amp; &lt;b&gt;<script"));
		// the body is the label
		radio = new RadioTag();
		// The body " No " is trimmed and becomes the label when no text is set.
		radio.setName("r");
		radio.setSrc("text");
		radio.setValue("N");
		assertTrue(new TagPage().run(radio, " No ").out().startsWith("<input id=\"r_0\" name=\"r\" type=\"radio\" value=\"N\" />No<script"));
	}

	@Test
	public void buttonCancelAndMessage() throws Exception {
		// The trimmed body is the label, and advbutton is the class when no styleClass is set.
		ButtonTag button = new ButtonTag();
		button.setOnclick("save()");
		assertEquals("<button class=\"advbutton\" onclick=\"save()\">Save</button>", new TagPage().run(button, " Save ").out());
		button = new ButtonTag();
		// value wins over the body "ignored", and styleClass replaces advbutton.
		button.setValue("OK");
		button.setStyleClass("big");
		assertEquals("<button class=\"big\">OK</button>", new TagPage().run(button, "ignored").out());
		// A blank body falls back to the label "Click".
		assertEquals("<button class=\"advbutton\">Click</button>", new TagPage().run(new ButtonTag(), "  ").out());
		// the name is no mouse handler; the handlers given are written
		button = new ButtonTag();
		button.setName("b");
		button.setOnmouseover("on()");
		assertEquals("<button class=\"advbutton\" onmouseover=\"on()\">Go</button>", new TagPage().run(button, "Go").out());

		// Here CancelTag writes empty onmouseover and onmouseout attributes that were never set,
		// next to the given onclick.
		CancelTag cancel = new CancelTag();
		cancel.setType("button");
		cancel.setValue("Back");
		cancel.setOnclick("history.back()");
		assertEquals("<input class=\"advbutton\" onclick=\"history.back()\" onmouseover=\"\" onmouseout=\"\" type=\"button\" value=\"Back\" />",
				new TagPage().run(cancel, null).out());

		MessageResourceTag message = new MessageResourceTag();
		// The key is resolved through the fixture's messages and written as plain text.
		message.setKey("globe.pleaseChoose");
		assertEquals("--Please choose--", new TagPage().run(message, null).out());
	}
}
