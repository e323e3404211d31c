/*
 * Renders a progress bar as an empty div built from the value field. otherDoStartTagOperations
 * prints it as an opening tag and otherDoEndTagOperations prints "</div>". The change handler sits
 * in a static ThreadLocal shared on the current thread and nulled by clearLocalThread.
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

public class Progressbar extends TagBase {

    private String value;
     
    // eventos
    private static ThreadLocal<String>  change = new ThreadLocal<String>();

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#clearLocalThread()
     */
    public void clearLocalThread() {
	// Clears the only thread-local, so a change handler set for one bar does not apply to the next
	// one on the same thread.
	change.set(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obvario.core.web.taglib.TagBase#otherDoStartTagOperations()
     */
    protected void otherDoStartTagOperations() {
	try {
	    final JspWriter out = pageContext.getOut();
	    final Div htmlobject = (Div) HtmlObject.createHtmlObject(this);
	    String write = htmlobject.write();
	    // Every "/>" becomes ">", turning the self-closing div into an opening tag that the end
	    // hook closes.
	    write = write.replace("/>", ">");
	    out.print(write);
	} catch (final IOException ex) {
	    Logger.getLogger(Progressbar.class.getName()).log(Level.SEVERE, null, ex);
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
	// The body is discarded rather than written, so nothing appears inside the bar's div.
	bodyContent.clearBody();
    }

    public void setValue(String value) {
	this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static void setChange(String aChange) {
    	change.set(aChange);
    }

    public static String getChange() {
        return change.get();
    }
    
}
