/*
 * Renders a dialog as a div built from this tag's option fields. otherDoStartTagOperations prints
 * it as an opening tag, writeTagBodyContent copies the body unchanged, and otherDoEndTagOperations
 * prints the closing "</div>". Event handler code and the button list live in static ThreadLocals
 * shared by every Dialog on the current thread. Their setters are static, so code without a
 * reference to the tag can fill them, and clearLocalThread must run to stop values carrying into
 * the next dialog on that thread.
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

public class Dialog extends TagBase {

    /**
     * autoOpen, closeOnEscape, draggable, resizable and stack start true; bgiframe and modal start
     * false.
     */
    private boolean autoOpen = true;
    private boolean bgiframe;
    /**
     * Accumulates button entries across calls on this thread; it is the only thread-local here
     * whose setter appends instead of replacing.
     */
    private static ThreadLocal<String> buttons = new ThreadLocal<String>();

    private boolean closeOnEscape = true;
    private String dialogClass;
    private boolean draggable = true;
    private String height;
    private String hide;
    private String maxHeight;
    private String maxWidth;
    private String minHeight;
    private String minWidth;
    private boolean modal;
    private String position;
    private boolean resizable = true;
    private String show;
    private boolean stack = true;
    private String title;
    private String width;
    private  String zIndex;
    
    // events
    private static ThreadLocal<String> beforeclose = new ThreadLocal<String>();
    /**
     * These thread-locals, from beforeclose through close, each hold one handler string per
     * thread, and a later set replaces the earlier one.
     */
    private static ThreadLocal<String> open = new ThreadLocal<String>();
    private static ThreadLocal<String> focus = new ThreadLocal<String>();
    private static ThreadLocal<String> dragStart = new ThreadLocal<String>();
    private static ThreadLocal<String> drag = new ThreadLocal<String>();
    private static ThreadLocal<String> dragStop = new ThreadLocal<String>();
    private static ThreadLocal<String> resizeStart = new ThreadLocal<String>();
    private static ThreadLocal<String> resize = new ThreadLocal<String>();
    private static ThreadLocal<String> resizeStop = new ThreadLocal<String>();
    private static ThreadLocal<String> close = new ThreadLocal<String>();
    
    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#clearLocalThread()
     */
    public void clearLocalThread() {
	// Resets every thread-local, including buttons, so a second dialog on the same thread starts
	// with no handlers and an empty button list.
	beforeclose.set(null);
	open.set(null);
	focus.set(null);
	dragStart.set(null);
	drag.set(null);
	dragStop.set(null);
	resizeStart.set(null);
	resize.set(null);
	resizeStop.set(null);
	close.set(null);
	buttons.set(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#otherDoStartTagOperations()
     */
    protected void otherDoStartTagOperations() {
	try {
	    final JspWriter out = pageContext.getOut();
	    // The cast assumes createHtmlObject yields a Div for a Dialog; any other type fails with
	    // ClassCastException.
	    final Div htmlobject = (Div) HtmlObject.createHtmlObject(this);
	    String write = htmlobject.write();
	    // Every "/>" becomes ">", so a self-closing div is emitted as an opening tag, left open
	    // for the body and the closing tag written at end.
	    write = write.replace("/>", ">");
	    out.print(write);

	} catch (final IOException ex) {
	    Logger.getLogger(Dialog.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#otherDoEndTagOperations()
     */
    protected void otherDoEndTagOperations() {
	final JspWriter out = pageContext.getOut();
	try {
	    // Closes the div opened in otherDoStartTagOperations; a write failure is logged and the
	    // tag carries on.
	    out.println("</div>");
	} catch (final IOException ex) {
	    Logger.getLogger(Accordion.class.getName()).log(Level.SEVERE, null, ex);
	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#writeTagBodyContent(javax.servlet.jsp.JspWriter,
     * javax.servlet.jsp.tagext.BodyContent)
     */
    protected void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException {
	// The opening div is already written, so the body is copied as is and the buffer cleared so it
	// is not written again.
	bodyContent.writeOut(out);
	bodyContent.clearBody();
    }

    public void setAutoOpen(boolean autoOpen) {
	this.autoOpen = autoOpen;
    }

    public void setBgiframe(boolean bgiframe) {
	this.bgiframe = bgiframe;
    }

    public static void setButtons(String buttons) {
	// Appends to any earlier value with ", " between, so setButtons("a") then setButtons("b")
	// leaves "a, b". The first call on a cleared thread stores the value as given.
	Dialog.buttons.set((Dialog.buttons.get() == null) ? buttons : Dialog.buttons.get() + ", " + buttons);
    }

    public void setCloseOnEscape(String closeOnEscape) {
	// Boolean.parseBoolean gives true only for "true" in any letter case; null or any other text
	// gives false.
	setCloseOnEscape(Boolean.parseBoolean(closeOnEscape));
    }

    public void setDialogClass(String dialogClass) {
	this.dialogClass = dialogClass;
    }

    public void setDraggable(boolean draggable) {
	this.draggable = draggable;
    }

    public void setHeight(String height) {
	this.height = height;
    }

    public void setHide(String hide) {
	this.hide = hide;
    }

    public void setMaxHeight(String maxHeight) {
	this.maxHeight = maxHeight;
    }

    public void setMaxWidth(String maxWidth) {
	this.maxWidth = maxWidth;
    }

    public void setMinHeight(String minHeight) {
	this.minHeight = minHeight;
    }

    public void setMinWidth(String minWidth) {
	this.minWidth = minWidth;
    }

    public void setModal(boolean modal) {
	this.modal = modal;
    }

    public void setPosition(String position) {
	this.position = position;
    }

    public void setResizable(boolean resizable) {
	this.resizable = resizable;
    }

    public void setShow(String show) {
	this.show = show;
    }

    public void setStack(boolean stack) {
	this.stack = stack;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public void setWidth(String width) {
	this.width = width;
    }

    public void setZIndex(String zIndex) {
	// Delegates to setzIndex, so both spellings of the property write the same field.
	setzIndex(zIndex);
    }

    public boolean isAutoOpen() {
	return autoOpen;
    }

    public boolean isBgiframe() {
	return bgiframe;
    }

    public static String getButtons() {
	// Returns null when no buttons were set on this thread; otherwise it wraps the joined list in
	// braces, so "a, b" becomes "{a, b}".
	String result = null;
	if (buttons.get() != null) {
	    result = "{" + buttons.get() + "}";
	}
	return result;
    }

    public boolean isCloseOnEscape() {
	return closeOnEscape;
    }

    public String getDialogClass() {
	return dialogClass;
    }

    public boolean isDraggable() {
	return draggable;
    }

    public String getHeight() {
	return height;
    }

    public String getHide() {
	return hide;
    }

    public String getMaxHeight() {
	return maxHeight;
    }

    public String getMaxWidth() {
	return maxWidth;
    }

    public String getMinHeight() {
	return minHeight;
    }

    public String getMinWidth() {
	return minWidth;
    }

    public boolean isModal() {
	return modal;
    }

    public String getPosition() {
	return position;
    }

    public boolean isResizable() {
	return resizable;
    }

    public String getShow() {
	return show;
    }

    public boolean isStack() {
	return stack;
    }

    public String getTitle() {
	return title;
    }

    public String getWidth() {
	return width;
    }

    public String getzIndex() {
	return zIndex;
    }

    public void setCloseOnEscape(boolean closeOnEscape) {
	this.closeOnEscape = closeOnEscape;
    }

    public void setzIndex(String zIndex) {
	this.zIndex = zIndex;
    }

    /**
     * Static getter: returns the value set on this thread by any caller, not a value tied to one
     * Dialog instance.
     */
    public static String getBeforeclose() {
        return beforeclose.get();
    }

    public static void setBeforeclose(String aBeforeclose) {
    	beforeclose.set(aBeforeclose);
    }

    public static String getOpen() {
        return open.get();
    }

    public static void setOpen(String aOpen) {
    	open.set(aOpen);
    }

    public static String getFocus() {
        return focus.get();
    }

    public static void setFocus(String aFocus) {
    	focus.set(aFocus);
    }

    public static String getDragStart() {
        return dragStart.get();
    }

    public static void setDragStart(String aDragStart) {
    	dragStart.set(aDragStart);
    }
    
    public static String getDrag() {
        return drag.get();
    }

    public static void setDrag(String aDrag) {
    	drag.set(aDrag);
    }

    public static String getDragStop() {
        return dragStop.get();
    }

    public static void setDragStop(String aDragStop) {
    	dragStop.set(aDragStop);
    }
    
    public static String getResizeStart() {
        return resizeStart.get();
    }

    public static void setResizeStart(String aResizeStart) {
    	resizeStart.set(aResizeStart);
    }

    public static String getResize() {
        return resize.get();
    }

    public static void setResize(String aResize) {
    	resize.set(aResize);
    }

    public static String getResizeStop() {
        return resizeStop.get();
    }

    public static void setResizeStop(String aResizeStop) {
    	resizeStop.set(aResizeStop);
    }

    public static String getClose() {
        return close.get();
    }

    /**
     * Last of the event setters; like the rest it replaces the stored value, unlike setButtons,
     * which appends.
     */
    public static void setClose(String aClose) {
    	close.set(aClose);
    }
    
}
