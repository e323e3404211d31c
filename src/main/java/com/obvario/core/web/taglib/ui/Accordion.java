/*
 * Renders an accordion container as a div whose attributes come from this tag's option fields
 * through HtmlObject.createHtmlObject. writeTagBodyContent prints the div as an opening tag with
 * the body after it. otherDoEndTagOperations prints the closing tag and resets the two style
 * fields. The change, changestart and navigation filter values sit in static ThreadLocals, shared
 * by every Accordion on one thread until clearLocalThread nulls them.
 */
package com.obvario.core.web.taglib.ui;

import com.obvario.core.web.taglib.TagBase;
import com.obvario.core.web.taglib.bean.HtmlObject;
import com.obvario.core.web.taglib.element.Div;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

public class Accordion extends TagBase {

	private String active;
	private String animated;
	/**
	 * Starts true, unlike the other boolean options, which start false.
	 */
	private boolean autoHeight = true;
	private boolean clearStyle;
	private boolean collapsible;
	private String event;
	private boolean fillSpace;
	private String header;
	private String icons;
	private boolean navigation;

	/**
	 * Static and per thread, so a value set here is seen by every Accordion on the same thread
	 * until clearLocalThread runs.
	 */
	private static ThreadLocal<String> navigationFilter = new ThreadLocal<String>();

	private static ThreadLocal<String> change = new ThreadLocal<String>();
	private static ThreadLocal<String> changestart = new ThreadLocal<String>();

	/**
	 * Held by each Accordion, so a style given to one never reaches another.
	 */
	public String titlesStyle;
	/**
	 * Both style fields are nulled when the tag ends, so a reused instance starts without them.
	 */
	public String textsStyle;

	public void clearLocalThread() {
		change.set(null);
		changestart.set(null);
		navigationFilter.set(null);
	}

	/*
	 * (non-Javadoc)
	 * @see com.obvario.core.web.taglib.TagBase#otherDoStartTagOperations()
	 */
	protected void otherDoStartTagOperations() {
		super.createCssId();
	}

	/*
	 * (non-Javadoc)
	 * @see com.obvario.core.web.taglib.TagBase#otherDoEndTagOperations()
	 */
	protected void otherDoEndTagOperations() {
		titlesStyle = null;
		textsStyle = null;
		final JspWriter out = pageContext.getOut();

		try {
			// Closes the div opened in writeTagBodyContent; an IOException is logged, not
			// rethrown.
			out.println("</div>");
		} catch (final IOException ex) {
			Logger.getLogger(Accordion.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.obvario.core.web.taglib.TagBase#writeTagBodyContent(javax.servlet.jsp.JspWriter,
	 *      javax.servlet.jsp.tagext.BodyContent)
	 */
	protected void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException {
		try {
			final Div htmlobject = (Div) HtmlObject.createHtmlObject(this);
			String write = htmlobject.write();
			// String.replace changes every "/>", so <div id='a'/> becomes <div id='a'>, an opening
			// tag left open for the body and the later close.
			write = write.replace("/>", ">");
			out.print(write);
		} catch (final IOException ex) {
			Logger.getLogger(Accordion.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Copies the evaluated body after the opening div, then empties the buffer so the same
		// content is not written twice.
		bodyContent.writeOut(out);
		bodyContent.clearBody();
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setAnimated(String animated) {
		this.animated = animated;
	}

	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}

	public void setClearStyle(boolean clearStyle) {
		this.clearStyle = clearStyle;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setFillSpace(boolean fillSpace) {
		this.fillSpace = fillSpace;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public void setNavigation(boolean navigation) {
		this.navigation = navigation;
	}

	public static void setNavigationFilter(String navigationFilter) {
		Accordion.navigationFilter.set(navigationFilter);
	}

	public static void setChange(String change) {
		Accordion.change.set(change);
	}

	public static void setChangestart(String changestart) {
		Accordion.changestart.set(changestart);
	}

	public String getActive() {
		return active;
	}

	public String getAnimated() {
		return animated;
	}

	public boolean isAutoHeight() {
		return autoHeight;
	}

	public boolean isClearStyle() {
		return clearStyle;
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public String getEvent() {
		return event;
	}

	public boolean isFillSpace() {
		return fillSpace;
	}

	public String getHeader() {
		return header;
	}

	public String getIcons() {
		return icons;
	}

	public boolean isNavigation() {
		return navigation;
	}

	public static String getNavigationFilter() {
		return navigationFilter.get();
	}

	/**
	 * Instance getter over the static thread-local, so it returns what any code on this thread
	 * last passed to setChange, not a value tied to this instance.
	 */
	public String getChange() {
		return change.get();
	}

	public String getChangestart() {
		return changestart.get();
	}

	public String getTitlesStyle() {
		return titlesStyle;
	}

	public void setTitlesStyle(String titlesStyle) {
		this.titlesStyle = titlesStyle;
	}

	public String getTextsStyle() {
		return textsStyle;
	}

	public void setTextsStyle(String textsStyle) {
		this.textsStyle = textsStyle;
	}

    }
