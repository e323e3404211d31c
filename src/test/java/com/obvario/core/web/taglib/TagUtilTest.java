/*
 * Checks TagUtil's round trip over a page held in a body buffer: script contents are escaped so
 * that the page parses as XML with JDOM, a ready script is appended to head, and the serialised
 * result has the script escapes undone. It also checks that SettingsUtil builds settings from a
 * package's taggen.properties and caches them, and how TagUtil derives element names from those
 * settings.
 */
package com.obvario.core.web.taglib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvario.core.web.taglib.bean.FrameInput;
import com.obvario.core.web.taglib.element.Div;
import com.obvario.core.web.taglib.element.Tag;
import com.obvario.core.web.taglib.utils.Settings;
import com.obvario.core.web.taglib.utils.SettingsUtil;
import com.obvario.core.web.taglib.utils.TagUtil;
import com.obvario.core.web.taglib.utils.WriterUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.jsp.tagext.BodyContent;

import org.jdom.Element;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;

/**
 * TagUtil over a page body, SettingsUtil, WriterUtil.
 */
public class TagUtilTest {

	/**
	 * A body buffer as the container gives: clearing and printing change what getString reads.
	 */
	private static BodyContent buffer(String text) {
		// The buffer starts with the text. getString, clear and writeOut are overridden to use
		// this StringWriter, which is also the body's writer, so what TagUtil clears and prints is
		// what getString returns.
		final StringWriter buffer = new StringWriter();
		buffer.write(text);
		return new MockBodyContent(text, buffer) {
			public String getString() {
				return buffer.toString();
			}

			public void clear() {
				buffer.getBuffer().setLength(0);
			}

			public void writeOut(Writer out) throws IOException {
				out.write(buffer.toString());
			}
		};
	}

	@Test
	public void pageBodyEscapedParsedGivenReadyScriptAndUnescaped() throws Exception {
		String html = "<html><head><title>t</title><script type=\"text/javascript\">if(a<b&&c)go();</script><meta name=\"m\"/></head><body/></html>";
		BodyContent body = buffer(html);
		// Only the < and && inside the script become &lt; and &amp;&amp;; the surrounding markup
		// is left alone.
		TagUtil.escapeScript(body);
		assertEquals(html.replace("if(a<b&&c)", "if(a&lt;b&amp;&amp;c)"), body.getString());
		Element root = TagUtil.getRootElement(body);
		// The new script goes after the existing head children, and serialising writes empty
		// elements as "<meta ... />" and "<body />".
		TagUtil.addDefaultOnReadyScript(root, "$(f);");
		assertEquals("<html><head><title>t</title><script type=\"text/javascript\">if(a<b&&c)go();</script><meta name=\"m\" />"
				+ "<script type=\"text/javascript\">$(f);</script></head><body /></html>", TagUtil.unescapeScript(WriterUtil.getString(root)));
		// text outside scripts stays escaped; an unclosed script ends the work
		assertEquals("<script>a<b</script><p>&lt;</p><script>c&lt;", TagUtil.unescapeScript("<script>a&lt;b</script><p>&lt;</p><script>c&lt;"));
		// The second script has no closing tag, so escaping stops there and "c<d" stays raw.
		body = buffer("<script>a<b</script><script>c<d");
		TagUtil.escapeScript(body);
		assertEquals("<script>a&lt;b</script><script>c<d", body.getString());
	}

	@Test
	public void settingsComeFromTaggenPropertiesOnce() throws Exception {
		// Package.toString() yields "package " plus the name, and that string is the key for both
		// default properties and settings.
		String pkg = Tag.class.getPackage().toString();
		SettingsUtil.createDefaultProps(pkg);
		Settings settings = SettingsUtil.createSettings(pkg);
		assertArrayEquals(new Class[] { Tag.class }, settings.getAttFromClasess());
		assertTrue(settings.isAttLowercased());
		assertEquals("css", settings.getAttReplacePrefixFrom());
		// A second call returns the same instance, so the settings are cached per package string.
		assertSame(settings, SettingsUtil.createSettings(pkg));
		assertEquals("div", TagUtil.getStandarTagName(new Div()));
		// a package without taggen.properties keeps the case, first letter lowered
		assertEquals("frameInput", TagUtil.getStandarTagName(new FrameInput()));
		// element names follow the tag settings, not the attribute ones
		Settings bean = SettingsUtil.createSettings(FrameInput.class.getPackage().toString());
		// This changes the cached, shared settings object, so the finally block restores it for
		// later tests.
		bean.setTagLowercased(true);
		try {
			assertEquals("frameinput", TagUtil.getStandarTagName(new FrameInput()));
		} finally {
			bean.setTagLowercased(false);
		}
	}
}
