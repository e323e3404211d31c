/*
 * Common base for the jQuery UI JSP tags. It gives each tag a client id, drives the start, body
 * and end lifecycle, and leaves the tag-specific work to four abstract hooks. doStartTag clears
 * per-thread state, assigns the id and runs the subclass start hook, and always asks for a
 * buffered body. doAfterBody hands that body to writeTagBodyContent once. doEndTag registers the
 * tag with StartUI, runs the end hook, clears state again and resets the id.
 */
package com.obvario.core.web.taglib;

import com.obvario.core.web.taglib.ui.StartUI;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public abstract class TagBase extends BodyTagSupport {
	/**
	 * Holds one counter per thread. The static block seeds only the thread that loads the class,
	 * so startCounter seeds any other thread with 0 on first use.
	 */
	public static ThreadLocal<Integer> tagCounter = new ThreadLocal<Integer>();
	private String cssId ;

	static{
		tagCounter.set(new Integer(0));
	}



    private void startCounter(){
           if(tagCounter == null){
               tagCounter = new ThreadLocal<Integer>();
               tagCounter.set(new Integer(0));
           }else if(tagCounter.get() == null){
               tagCounter.set(new Integer(0));
           }
       }

       public static void reset() {
           // Removing the value makes the next createCssId on this thread start counting again
           // from 1.
           tagCounter.remove();
       }


	public void createCssId() {
		startCounter();
		// "#null" is what setCssId(null) in doEndTag leaves behind, so a reused tag instance gets
		// a fresh id. Example: the first id-less tag of class Dialog on a thread becomes #Dialog1,
		// and the next becomes #Dialog2.
		if(getCssId() == null || "".equals(getCssId()) || "#null".equals(getCssId())){
	           tagCounter.set(tagCounter.get() + 1);
	           setCssId(getClass().getSimpleName() + tagCounter.get());
		}

	}

	public abstract void clearLocalThread();

	protected abstract void otherDoStartTagOperations();

	protected abstract void otherDoEndTagOperations();

	protected abstract void writeTagBodyContent(JspWriter out, BodyContent body) throws IOException;

	/**
	 * 返回客户端规则
	 * @return
	 */
	public String getCssId() {
		return cssId;
	}

	public void setCssId(String cssId) {
			// Every stored id carries a leading #, ready for a jQuery selector; HtmlObject strips
			// it off to get a bare HTML id.
			this.cssId ="#"+ cssId;
	}


	public int doStartTag() throws JspException {
		clearLocalThread();
		createCssId();
		otherDoStartTagOperations();
		if (theBodyShouldBeEvaluated())
			return BodyTagSupport.EVAL_BODY_BUFFERED;
		else
			return BodyTagSupport.SKIP_BODY;

	}

	public int doEndTag() throws JspException {
		StartUI.uiElmentRegister(this);
		otherDoEndTagOperations();
		clearLocalThread();
		setCssId(null);
		if (shouldEvaluateRestOfPageAfterEndTag())
			return BodyTagSupport.EVAL_PAGE;
		else
			return BodyTagSupport.SKIP_PAGE;
	}

	public int doAfterBody() throws JspException {
		try {
			BodyContent bodyCont = getBodyContent();
			// The body text goes to the enclosing writer, that is, into the page output around the
			// tag; any failure is rethrown as a JspException.
			JspWriter out = bodyCont.getEnclosingWriter();
			writeTagBodyContent(out, bodyCont);
		} catch (Exception ex) {
			handleBodyContentException(ex);
		}

		if (theBodyShouldBeEvaluatedAgain())
			return BodyTagSupport.EVAL_BODY_BUFFERED;
		else
			return BodyTagSupport.SKIP_BODY;
	}

	private void handleBodyContentException(Exception ex) throws JspException {
		throw new JspException("Error in ProgressbarEvents tag", ex);
	}

	private boolean shouldEvaluateRestOfPageAfterEndTag() {
		return true;
	}

	private boolean theBodyShouldBeEvaluatedAgain() {
		return false;
	}

	

	private boolean theBodyShouldBeEvaluated() {
		return true;
	}

	public int hashCode() {
		return super.hashCode();
	}

}
