/*
 * Renders a sortable list as a ul built by HtmlObject.createHtmlObject from this tag's option
 * fields plus a CSS class. writeTagBodyContent prints the opening ul and copies the body after it,
 * and otherDoEndTagOperations prints "</ul>"; otherDoStartTagOperations writes nothing. Twelve
 * event handler strings sit in static ThreadLocals shared by every Sortable on the current thread.
 * They are set and read through static methods and nulled together by clearLocalThread.
 */
package com.obvario.core.web.taglib.ui;

import com.obvario.core.web.taglib.TagBase;
import com.obvario.core.web.taglib.bean.HtmlObject;
import com.obvario.core.web.taglib.element.Ul;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

public class Sortable extends TagBase {

    /**
     * Options are held as strings, even numeric ones such as delay, distance and opacity, and are
     * stored exactly as given with no parsing or checks.
     */
    private String appendTo;
    private String axis;
    private String cancel;
    private String connectWith;
    private String containment;
    private String cursor;
    private String cursorAt;
    private String delay;
    private String distance;
    /**
     * Boolean options start false and stay so unless a page sets them.
     */
    private boolean dropOnEmpty;
    private boolean forceHelperSize;
    private boolean forcePlaceholderSize;
    private String grid;
    private String handle;
    private String helper;
    private String items;
    private String opacity;
    private String placeholder;
    private boolean revert;
    private boolean scroll;
    private String scrollSesitivity;
    private String scrollSpeed;
    private String tolerance;
    private String zindex;

    /**
     * Read only in writeTagBodyContent, where it becomes the ul's class; it has no getter.
     */
    private String cssClass;

    // eventos
    private static ThreadLocal<String> start = new ThreadLocal<String>();
    /**
     * The event thread-locals, start through deactivate, each hold one handler string per thread,
     * and a later set replaces the earlier value.
     */
    private static ThreadLocal<String> sort = new ThreadLocal<String>();
    private static ThreadLocal<String> change = new ThreadLocal<String>();
    private static ThreadLocal<String> beforeStop = new ThreadLocal<String>();
    private static ThreadLocal<String> stop = new ThreadLocal<String>();
    private static ThreadLocal<String> update = new ThreadLocal<String>();
    private static ThreadLocal<String> receive = new ThreadLocal<String>();
    private static ThreadLocal<String> remove = new ThreadLocal<String>();
    private static ThreadLocal<String> over = new ThreadLocal<String>();
    /**
     * Inside otherDoEndTagOperations and writeTagBodyContent the name out means the JspWriter, so
     * this field is reached through setOut, getOut and clearLocalThread.
     */
    private static ThreadLocal<String> out = new ThreadLocal<String>();
    private static ThreadLocal<String> activate = new ThreadLocal<String>();
    private static ThreadLocal<String> deactivate = new ThreadLocal<String>();

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#clearLocalThread()
     */
    public void clearLocalThread() {
	// Nulls all twelve event thread-locals so handlers from one list do not reach the next
	// Sortable rendered on the same thread.
	start.set(null);
	sort.set(null);
	change.set(null);
	beforeStop.set(null);
	stop.set(null);
	update.set(null);
	receive.set(null);
	remove.set(null);
	over.set(null);
	out.set(null);
	activate.set(null);
	deactivate.set(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#otherDoStartTagOperations()
     */
    protected void otherDoStartTagOperations() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#otherDoEndTagOperations()
     */
    protected void otherDoEndTagOperations() {
	// This local out is the page writer, not the static thread-local of the same name.
	final JspWriter out = pageContext.getOut();
	try {
	    // Closes the ul opened in writeTagBodyContent; an IOException is logged and not rethrown.
	    out.println("</ul>");
	} catch (final IOException ex) {
	    Logger.getLogger(Sortable.class.getName()).log(Level.SEVERE, null, ex);
	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#writeTagBodyContent(javax.servlet.jsp.JspWriter,
     * javax.servlet.jsp.tagext.BodyContent)
     */
    protected void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException {
	// The cast assumes createHtmlObject returns a Ul for a Sortable; a different type fails with
	// ClassCastException.
	final Ul ul = (Ul) HtmlObject.createHtmlObject(this);
	// Set on the built ul before it is written, so the class appears in the opening tag.
	ul.setCssClass(cssClass);

	ul.getTag();
	// Every "/>" becomes ">", so <ul class='x'/> is printed as <ul class='x'> and left open for
	// the body.
	String tag = ul.write().replace("/>", ">");
	out.println(tag);
	// The evaluated body follows the opening tag, then the buffer is cleared so it is not written
	// twice.
	bodyContent.writeOut(out);
	bodyContent.clearBody();
    }

    public void setAppendTo(String appendTo) {
	this.appendTo = appendTo;
    }

    public void setAxis(String axis) {
	this.axis = axis;
    }

    public void setCancel(String cancel) {
	this.cancel = cancel;
    }

    public void setConnectWith(String connectWith) {
	this.connectWith = connectWith;
    }

    public void setContainment(String containment) {
	this.containment = containment;
    }

    public void setCursor(String cursor) {
	this.cursor = cursor;
    }

    public void setCursorAt(String cursorAt) {
	this.cursorAt = cursorAt;
    }

    public void setDelay(String delay) {
	this.delay = delay;
    }

    public void setDistance(String distance) {
	this.distance = distance;
    }

    public void setDropOnEmpty(boolean dropOnEmpty) {
	this.dropOnEmpty = dropOnEmpty;
    }

    public void setForceHelperSize(boolean forceHelperSize) {
	this.forceHelperSize = forceHelperSize;
    }

    public void setForcePlaceholderSize(boolean forcePlaceholderSize) {
	this.forcePlaceholderSize = forcePlaceholderSize;
    }

    public void setGrid(String grid) {
	this.grid = grid;
    }

    public void setHandle(String handle) {
	this.handle = handle;
    }

    public void setHelper(String helper) {
	this.helper = helper;
    }

    public void setItems(String items) {
	this.items = items;
    }

    public void setOpacity(String opacity) {
	this.opacity = opacity;
    }

    public void setPlaceholder(String placeholder) {
	this.placeholder = placeholder;
    }

    public void setRevert(boolean revert) {
	this.revert = revert;
    }

    public void setScroll(boolean scroll) {
	this.scroll = scroll;
    }

    public void setScrollSesitivity(String scrollSesitivity) {
	this.scrollSesitivity = scrollSesitivity;
    }

    public void setScrollSpeed(String scrollSpeed) {
	this.scrollSpeed = scrollSpeed;
    }

    public void setTolerance(String tolerance) {
	this.tolerance = tolerance;
    }

    public void setZindex(String zindex) {
	this.zindex = zindex;
    }

    public String getAppendTo() {
	return appendTo;
    }

    public String getAxis() {
	return axis;
    }

    public String getCancel() {
	return cancel;
    }

    public String getConnectWith() {
	return connectWith;
    }

    public String getContainment() {
	return containment;
    }

    public String getCursor() {
	return cursor;
    }

    public String getCursorAt() {
	return cursorAt;
    }

    public String getDelay() {
	return delay;
    }

    public String getDistance() {
	return distance;
    }

    public boolean isDropOnEmpty() {
	return dropOnEmpty;
    }

    public boolean isForceHelperSize() {
	return forceHelperSize;
    }

    public boolean isForcePlaceholderSize() {
	return forcePlaceholderSize;
    }

    public String getGrid() {
	return grid;
    }

    public String getHandle() {
	return handle;
    }

    public String getHelper() {
	return helper;
    }

    public String getItems() {
	return items;
    }

    public String getOpacity() {
	return opacity;
    }

    public String getPlaceholder() {
	return placeholder;
    }

    public boolean isRevert() {
	return revert;
    }

    public boolean isScroll() {
	return scroll;
    }

    public String getScrollSesitivity() {
	return scrollSesitivity;
    }

    public String getScrollSpeed() {
	return scrollSpeed;
    }

    public String getTolerance() {
	return tolerance;
    }

    public String getZindex() {
	return zindex;
    }

    public void setCssClass(String cssClass) {
	this.cssClass = cssClass;
    }

    /**
     * Static, so any code on the current thread can set the start handler without a reference to
     * the tag; the other event setters below work the same way.
     */
    public static void setStart(String aStart) {
	start.set(aStart);
    }

    public static void setSort(String aSort) {
	sort.set(aSort);
    }

    public static void setChange(String aChange) {
	change.set(aChange);
    }

    public static void setBeforeStop(String aBeforeStop) {
	beforeStop.set(aBeforeStop);
    }

    public static void setStop(String aStop) {
	stop.set(aStop);
    }

    public static void setUpdate(String aUpdate) {
	update.set(aUpdate);
    }

    public static void setReceive(String aReceive) {
	receive.set(aReceive);
    }

    public static void setRemove(String aRemove) {
	remove.set(aRemove);
    }

    public static void setOver(String aOver) {
	over.set(aOver);
    }

    /**
     * Writes the thread-local event handler named out, not any writer.
     */
    public static void setOut(String aOut) {
	out.set(aOut);
    }

    public static void setActivate(String aActivate) {
	activate.set(aActivate);
    }

    public static void setDeactivate(String aDeactivate) {
	deactivate.set(aDeactivate);
    }

    /**
     * Static getters return the value last set on this thread, or null if none was set or
     * clearLocalThread has run since.
     */
    public static String getStart() {
	return start.get();
    }

    public static String getSort() {
	return sort.get();
    }

    public static String getChange() {
	return change.get();
    }

    public static String getBeforeStop() {
	return beforeStop.get();
    }

    public static String getStop() {
	return stop.get();
    }

    public static String getUpdate() {
	return update.get();
    }

    public static String getReceive() {
	return receive.get();
    }

    public static String getRemove() {
	return remove.get();
    }

    public static String getOver() {
	return over.get();
    }

    /**
     * Reads the thread-local handler; inside writeTagBodyContent the parameter named out hides
     * this field.
     */
    public static String getOut() {
	return out.get();
    }

    public static String getActivate() {
	return activate.get();
    }

    /**
     * Returns null until setDeactivate runs on this thread.
     */
    public static String getDeactivate() {
	return deactivate.get();
    }
}
