/*
 * Writes a div built by HtmlObject.createHtmlObject with the title attribute set. The div is
 * opened in writeTagBodyContent and closed in otherDoEndTagOperations, with the body copied in
 * between. It keeps no thread-local state.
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

public class Datatable extends TagBase {

    private String title;

    @Override
    public void clearLocalThread() {
	
    }

    protected void otherDoStartTagOperations() {
	
    }

 
    protected void otherDoEndTagOperations() {

		final JspWriter out = pageContext.getOut();

		try {
			out.println("</div>");
		} catch (final IOException ex) {
			Logger.getLogger(Datatable.class.getName()).log(Level.SEVERE, null, ex);
		}

    }

  
    protected void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException {

    	final Div divExterno = (Div) HtmlObject.createHtmlObject(this);
    	divExterno.setTitle(title);
		divExterno.getTag();
		
		// Replacing "/>" with ">" turns the self-closing div into an opening tag so the body can
		// follow it.
		out.println(divExterno.write().replace("/>", ">"));
		bodyContent.writeOut(out);
		bodyContent.clearBody();

    }

	public void setTitle(String title) {
		this.title = title;
	}

    }
