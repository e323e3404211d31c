/*
 * Writes the div around its body in three ordered steps. The start tag opens the div by turning
 * the built element's "/>" into ">", and the body is then written through. The end tag prints the
 * closing div. Unlike Slider and Datepicker, this tag keeps the body.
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

/**
 * Wraps its body (the ul of tab links and the tab divs) in the div jQuery UI's tabs work on: the
 * opening div is written in the start tag, the body as it is, "</div>" in the end tag.
 */
public class Tabs extends TagBase {

    /**
     * Boxed types, so an unset option stays null.
     */
    private Integer selected;
    private String event;
    private Boolean collapsible;

    public void clearLocalThread() {
    }

    protected void otherDoStartTagOperations() {
	try {
	    pageContext.getOut().print(((Div) HtmlObject.createHtmlObject(this)).write().replace("/>", ">"));
	} catch (final IOException ex) {
	    Logger.getLogger(Tabs.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    protected void otherDoEndTagOperations() {
	try {
	    pageContext.getOut().println("</div>");
	} catch (final IOException ex) {
	    Logger.getLogger(Tabs.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    protected void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException {
	// Writing before clearing is what keeps the body; clearing alone would drop it.
	bodyContent.writeOut(out);
	bodyContent.clearBody();
    }

    public Integer getSelected() {
	return selected;
    }

    public void setSelected(Integer selected) {
	this.selected = selected;
    }

    public String getEvent() {
	return event;
    }

    public void setEvent(String event) {
	this.event = event;
    }

    public Boolean getCollapsible() {
	return collapsible;
    }

    public void setCollapsible(Boolean collapsible) {
	this.collapsible = collapsible;
    }
}
