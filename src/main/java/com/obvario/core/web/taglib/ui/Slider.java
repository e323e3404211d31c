/*
 * Writes an opening div built from the tag in the start tag and a closing div in the end tag. The
 * body between them is discarded, so the page gets an empty div. Replacing the built element's
 * "/>" with ">" leaves the div open until otherDoEndTagOperations closes it. Both steps log write
 * failures instead of throwing, so a failure in one can leave an unmatched tag.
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
 * Writes the div jQuery UI's slider is drawn in; the body is not written.
 */
public class Slider extends TagBase {

    /**
     * Boxed Integer, so an unset value stays null rather than 0.
     */
    private Integer value;
    private Integer min;
    private Integer max;
    private Integer step;
    private String orientation;

    public void clearLocalThread() {
    }

    protected void otherDoStartTagOperations() {
	try {
	    pageContext.getOut().print(((Div) HtmlObject.createHtmlObject(this)).write().replace("/>", ">"));
	} catch (final IOException ex) {
	    Logger.getLogger(Slider.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    protected void otherDoEndTagOperations() {
	try {
	    pageContext.getOut().println("</div>");
	} catch (final IOException ex) {
	    Logger.getLogger(Slider.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    protected void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException {
	bodyContent.clearBody();
    }

    public Integer getValue() {
	return value;
    }

    public void setValue(Integer value) {
	this.value = value;
    }

    public Integer getMin() {
	return min;
    }

    public void setMin(Integer min) {
	this.min = min;
    }

    public Integer getMax() {
	return max;
    }

    public void setMax(Integer max) {
	this.max = max;
    }

    public Integer getStep() {
	return step;
    }

    public void setStep(Integer step) {
	this.step = step;
    }

    public String getOrientation() {
	return orientation;
    }

    public void setOrientation(String orientation) {
	this.orientation = orientation;
    }
}
