/*
 * Writes its whole element in the start tag, from the element object that
 * HtmlObject.createHtmlObject makes from the tag. When useDiv is set, that element is turned from
 * a self-closed tag into an empty div. The end tag writes nothing and the body is discarded, so
 * markup between the start and end tags never reaches the page. A write error is logged rather
 * than thrown, so the page goes on rendering without the element.
 */
package com.obvario.core.web.taglib.ui;

import com.obvario.core.web.taglib.TagBase;
import com.obvario.core.web.taglib.bean.HtmlObject;
import com.obvario.core.web.taglib.element.Tag;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * Writes a text input (with the tag's onclick and onfocus) that jQuery UI's datepicker opens on, or
 * with useDiv an empty div the calendar is always shown in. The body is not written.
 */
public class Datepicker extends TagBase {

    /**
     * True in DatepickerVisible.
     */
    protected boolean useDiv;

    private String onClick;
    private String onFocus;
    private String dateFormat;
    private String showAnim;
    /**
     * Boolean rather than boolean, so an unset value stays null and can be told apart from false.
     */
    private Boolean changeMonth;
    private Boolean changeYear;

    public void clearLocalThread() {
    }

    protected void otherDoStartTagOperations() {
	try {
	    // The cast needs createHtmlObject to return a Tag for this class; any other result throws
	    // ClassCastException here, outside the IOException catch.
	    String write = ((Tag) HtmlObject.createHtmlObject(this)).write();
	    // A div is closed at once; an input is an empty element.
	    if (useDiv)
		write = write.replace("/>", "></div>");
	    pageContext.getOut().print(write);
	} catch (final IOException ex) {
	    Logger.getLogger(Datepicker.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    protected void otherDoEndTagOperations() {
    }

    protected void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException {
	// Clearing without writing drops the body; Tabs writes the body out first to keep it.
	bodyContent.clearBody();
    }

    public String getOnClick() {
	return onClick;
    }

    public void setOnClick(String onClick) {
	this.onClick = onClick;
    }

    public String getOnFocus() {
	return onFocus;
    }

    public void setOnFocus(String onFocus) {
	this.onFocus = onFocus;
    }

    public String getDateFormat() {
	return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
	this.dateFormat = dateFormat;
    }

    public String getShowAnim() {
	return showAnim;
    }

    public void setShowAnim(String showAnim) {
	this.showAnim = showAnim;
    }

    public Boolean getChangeMonth() {
	return changeMonth;
    }

    public void setChangeMonth(Boolean changeMonth) {
	this.changeMonth = changeMonth;
    }

    public Boolean getChangeYear() {
	return changeYear;
    }

    public void setChangeYear(Boolean changeYear) {
	this.changeYear = changeYear;
    }
}
