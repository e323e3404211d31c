/*
 * Writes the message for the key attribute when the tag closes, looking it up in the
 * "frameMessageResource" bean fetched from FrameBeanFactory. The body is buffered but never
 * written, so only the message appears.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.web.taglib.utils.ResponseUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class MessageResourceTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	
	@Autowired(required = true)
    @Qualifier("frameMessageResource")
    protected FrameMessageResource messageSource;

	@Override
	public int doStartTag() throws JspException {
		// Buffering captures any body content, and doEndTag discards it.
		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspException {
		FrameMessageResource fmr = (FrameMessageResource)FrameBeanFactory.getBean("frameMessageResource");
		
		// Whatever getMessage returns for the key is written without filtering.
		ResponseUtils.write(this.pageContext, fmr.getMessage(key));
		return EVAL_PAGE;
	}
	
	@Override
	public void release() {
		this.key = null;
	}
	
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
