/*
 * Collects widget calls in a per-thread buffer through static registration and empties it in this
 * tag's doEndTag. Registration maps the tag's class to a widget call, builds its options and
 * appends one line. doEndTag wraps the buffer in Constant's script and ready text, then removes
 * it.
 */
package com.obvario.core.web.taglib.ui;

import com.obvario.core.exception.JQueryException;
import com.obvario.core.web.taglib.Constant;
import com.obvario.core.web.taglib.TagBase;
import com.obvario.core.web.taglib.bean.JQOptions;
import com.obvario.core.web.taglib.utils.ResponseUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Each widget tag registers itself here at its end tag; this tag, wrapping the widgets or placed
 * after them, then writes the collected jQuery calls in one script run when the document is ready,
 * e.g. $('#Tabs1').tabs({selected:1}); The calls are kept per thread until written.
 */
public class StartUI extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Options holding script (event handlers, objects, arrays), written unquoted.
	 */
	private static final String[] SCRIPT_OPTIONS = { "change", "changestart", "navigationFilter", "icons", "buttons",
			"beforeclose", "open", "focus", "dragStart", "drag", "dragStop", "resizeStart", "resize", "resizeStop",
			"close", "start", "sort", "beforeStop", "stop", "update", "receive", "remove", "over", "out", "activate",
			"deactivate", "cursorAt", "grid" };

	/**
	 * Static and shared by all instances, but each thread sees its own builder. Removing it after
	 * writing keeps one page's calls out of a later page served on the same thread.
	 */
	private static ThreadLocal<StringBuilder> code = new ThreadLocal<StringBuilder>();

	/**
	 * Adds $('#id').widget({options}) for the tag; options with a number as text are written
	 * unquoted like numbers.
	 */
	public static void uiElmentRegister(TagBase tag) throws JspException {
		String widget = widgetCall(tag);
		// A tag with no widget call registers nothing, and no options are built for it.
		if (widget == null)
			return;
		String options;
		try {
			options = JQOptions.createStringOptions(tag, SCRIPT_OPTIONS);
		} catch (JQueryException ex) {
			throw new JspException(ex);
		}
		// Unquotes numeric values that are followed by an optional comma and a line break:
		// :"-1.5", becomes :-1.5, while "1e3" or "12px" stays quoted, since only digits, one
		// leading minus and one decimal part match.
		options = options.replaceAll(":\"(-?\\d+(\\.\\d+)?)\"(?=,?\n)", ":$1");
		if (code.get() == null)
			code.set(new StringBuilder());
		// The id is used with any '#' removed, so "#Tabs1" and "Tabs1" give the same lookup; each
		// call ends with a newline.
		code.get().append(Constant.JQ_GET_ELEMENT_BY_ID.replace(Constant.JQ_ID_PLACE_HOLDER, tag.getCssId().replace("#", "")))
				.append(widget.replace(Constant.JQ_OPT_PLACE_HOLDER, Constant.OPTIONS.replace(Constant.JQ_OPT_PLACE_HOLDER, options)))
				.append('\n');
	}

	private static String widgetCall(TagBase tag) {
		// instanceof also matches subclasses, so any Datepicker subclass gets DATE_PICKER; a
		// widget class not listed here registers nothing.
		if (tag instanceof Accordion)
			return Constant.ACCORDION;
		if (tag instanceof Datepicker)
			return Constant.DATE_PICKER;
		if (tag instanceof Dialog)
			return Constant.DIALOG;
		if (tag instanceof Progressbar)
			return Constant.PROGRESS_BAR;
		if (tag instanceof Slider)
			return Constant.SLIDER;
		if (tag instanceof Tabs)
			return Constant.TABS;
		if (tag instanceof Sortable)
			return Constant.SORTABLE;
		if (tag instanceof Datatable)
			return Constant.DATATBLE;
		return null;
	}

	public int doStartTag() throws JspException {
		// The body goes straight to the page, so widget tags inside it reach their end tags and
		// register before this tag's doEndTag runs.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Writes the ready script of the calls registered so far on this thread and forgets them.
	 */
	public int doEndTag() throws JspException {
		// With nothing registered on this thread, no script is written.
		if (code.get() != null) {
			ResponseUtils.write(pageContext, Constant.SCRIPT_START
					+ Constant.ON_READY.replace(Constant.JQ_CODE_PLACE_HOLDER, code.get()) + Constant.SCRIPT_END);
			code.remove();
		}
		return EVAL_PAGE;
	}
}
