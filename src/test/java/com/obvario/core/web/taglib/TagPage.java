/*
 * Gives each tag a mock JSP page whose request has the context path /app, and calls the tag
 * lifecycle methods in container order. Body content writes through to the page writer, so out()
 * shows what outer and nested tags wrote, in order. For nesting, callers start() the outer tag,
 * run() the inner ones, then call doEndTag on the outer tag themselves.
 */
package com.obvario.core.web.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * A JSP page (context path /app) on which tags run as the container runs them; out() is the
 * markup written so far.
 */
public class TagPage {
	/**
	 * Public so that tests can reach the request, session or writer of the page.
	 */
	public final MockPageContext pc;

	public TagPage() {
		MockServletContext sc = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(sc);
		request.setContextPath("/app");
		// Every TagPage owns its own servlet context and response, so out() reads only what was
		// written on this page.
		pc = new MockPageContext(sc, request, new MockHttpServletResponse());
	}

	/**
	 * doStartTag; when the tag buffers its body and one is given, the body and doAfterBody.
	 */
	public TagPage start(BodyTagSupport tag, String body) throws JspException {
		tag.setPageContext(pc);
		// The body is fed only when the tag asks for a buffered body and a body was given. A tag
		// that answers anything else never sees it.
		if (tag.doStartTag() == BodyTag.EVAL_BODY_BUFFERED && body != null) {
			body(tag, body);
		}
		return this;
	}

	public TagPage body(BodyTagSupport tag, String body) throws JspException {
		// the body writes through to the page; clearing it must not clear the page
		tag.setBodyContent(new MockBodyContent(body, pc.getOut()) {
			public void clear() {
			}
		});
		// doInitBody and doAfterBody run once each. The result of doAfterBody is not checked, so a
		// body is never evaluated twice.
		tag.doInitBody();
		tag.doAfterBody();
		return this;
	}

	public TagPage run(BodyTagSupport tag, String body) throws JspException {
		start(tag, body);
		tag.doEndTag();
		return this;
	}

	public String out() throws Exception {
		// The JspWriter may still hold writes, so it is flushed before the response content is
		// read.
		pc.getOut().flush();
		return ((MockHttpServletResponse) pc.getResponse()).getContentAsString();
	}
}
