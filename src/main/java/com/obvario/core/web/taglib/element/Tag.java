/*
 * Base of the HTML elements the tag library writes. Subclasses add fields and setters; at output
 * time, reflection copies every instance field into a JDOM attribute, renamed by the rules in the
 * package settings. The settings are rebuilt from the package on each getTag call. Child Tags are
 * refreshed the same way before output, so the whole subtree reflects its current field values.
 */
package com.obvario.core.web.taglib.element;

import com.obvario.core.web.taglib.utils.Settings;
import com.obvario.core.web.taglib.utils.SettingsUtil;
import com.obvario.core.web.taglib.utils.TagUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * An HTML element as a JDOM Element. The element name comes from TagUtil (the class name, as the
 * package's taggen.properties says); getTag() turns the fields that are set into attributes and
 * write() gives the markup. Since setName names the element, the HTML name is held as "iname" and
 * the callers rename it.
 */
public abstract class Tag extends Element {

	private static final long serialVersionUID = 1L;

	/**
	 * Attribute values are written as given: the tags filter user values themselves
	 * (ResponseUtils.filter), and event handlers keep their && and < as written. Text is escaped.
	 */
	private static final XMLOutputter OUTPUTTER = new XMLOutputter() {
		public String escapeAttributeEntities(String str) {
			return str;
		}
	};

	private String id;
	private String title;
	private String accesskey;
	private String tabindex;
	private String cssClass;
	private String cssStyle;
	private String onclick;
	private String ondblclick;
	private String onmouseover;
	private String onmouseout;
	private String onmousemove;
	private String onmousedown;
	private String onmouseup;
	private String onkeydown;
	private String onkeyup;
	private String onkeypress;
	private String onchange;
	private String onselect;
	private String onfocus;
	private String onblur;

	public Tag() {
		// Element needs a name, so a placeholder is passed here and replaced at once by the name
		// TagUtil derives.
		super("tag");
		setName(TagUtil.getStandarTagName(this));
	}

	/**
	 * Sets an attribute for each field of the classes taggen.properties names (Tag) and of this
	 * class down from Tag: a null or false field removes it, true writes name="name", other values
	 * their text. Child tags are done too.
	 */
	public Tag getTag() {
		Settings settings;
		try {
			// Package.toString, not getName, is the key given to the settings.
			String pkg = Tag.class.getPackage().toString();
			SettingsUtil.createDefaultProps(pkg);
			settings = SettingsUtil.createSettings(pkg);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		List<Class> classes = new ArrayList<Class>(Arrays.asList(settings.getAttFromClasess()));
		// The walk goes up from the runtime class and stops at the first class already listed or
		// at the first non-Tag class. E.g. when the settings list Tag, a Cancel adds Cancel and
		// Input.
		for (Class c = getClass(); Tag.class.isAssignableFrom(c) && !classes.contains(c); c = c.getSuperclass()) {
			classes.add(c);
		}
		for (Class c : classes) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields such as serialVersionUID, and synthetic fields, are not turned
				// into attributes.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				String name = attributeName(field.getName(), settings);
				Object value;
				try {
					// The fields are private to each class, so access checks are lifted to read
					// them.
					field.setAccessible(true);
					value = field.get(this);
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
				// Removing the attribute on null or false stops a value set by an earlier call
				// from lingering after its field is cleared. This keeps repeated getTag calls,
				// such as those from write, correct.
				if (value == null || Boolean.FALSE.equals(value)) {
					removeAttribute(name);
				} else {
					// True follows the HTML convention of repeating the renamed attribute name,
					// e.g. checked="checked"; any other value uses its toString.
					setAttribute(name, Boolean.TRUE.equals(value) ? name : value.toString());
				}
			}
		}
		// Only direct children are visited here; each child's own call handles its children, so
		// the whole subtree is refreshed.
		for (Object child : getChildren()) {
			if (child instanceof Tag) {
				((Tag) child).getTag();
			}
		}
		return this;
	}

	/**
	 * The markup of this element and its content, e.g. &lt;input iname="a" type="text" /&gt;.
	 */
	public String write() {
		// Attributes are rebuilt from the fields every time, so setters called after an earlier
		// write show up in the next one.
		getTag();
		return OUTPUTTER.outputString(this);
	}

	/**
	 * cssClass gives "class" (prefix "css" dropped), "_" gives "-", then lowercased.
	 */
	private static String attributeName(String field, Settings settings) {
		String name = field;
		String prefix = settings.getAttReplacePrefixFrom();
		// Only a leading prefix is replaced, so a field that contains it elsewhere keeps it.
		if (prefix.length() > 0 && name.startsWith(prefix)) {
			name = settings.getAttReplacePrefixTo() + name.substring(prefix.length());
		}
		if (settings.getAttReplaceLowguideFrom().length() > 0) {
			// String.replace swaps every occurrence, not just the first.
			name = name.replace(settings.getAttReplaceLowguideFrom(), settings.getAttReplaceLowguideTo());
		}
		// Lowercasing runs last, so it also covers the replacement texts, e.g. onClick would give
		// onclick.
		return settings.isAttLowercased() ? name.toLowerCase() : name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public void setTabindex(String tabindex) {
		this.tabindex = tabindex;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOndblclick(String ondblclick) {
		this.ondblclick = ondblclick;
	}

	public void setOnmouseover(String onmouseover) {
		this.onmouseover = onmouseover;
	}

	public void setOnmouseout(String onmouseout) {
		this.onmouseout = onmouseout;
	}

	public void setOnmousemove(String onmousemove) {
		this.onmousemove = onmousemove;
	}

	public void setOnmousedown(String onmousedown) {
		this.onmousedown = onmousedown;
	}

	public void setOnmouseup(String onmouseup) {
		this.onmouseup = onmouseup;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public void setOnkeyup(String onkeyup) {
		this.onkeyup = onkeyup;
	}

	public void setOnkeypress(String onkeypress) {
		this.onkeypress = onkeypress;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setOnselect(String onselect) {
		this.onselect = onselect;
	}

	public void setOnfocus(String onfocus) {
		this.onfocus = onfocus;
	}

	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}
}
