/*
 * XDoclet class tags handler adding two template helpers that derive lowercase-first name forms of
 * the current class by delegating to StringUtils.
 */
package com.obvario.core.plugin;

import com.obvario.core.utils.StringUtils;

import xdoclet.XDocletException;
import xdoclet.tagshandler.ClassTagsHandler;

public class FrameClassTagsHandler extends ClassTagsHandler {
	public String classNameLower() throws XDocletException {
		return StringUtils.toLowerFirstChar(getCurrentClass().getName());
	}
	public String classNameLowerAndUnderline() throws XDocletException {
		return StringUtils.toLowerFirstCharAndUnderline(getCurrentClass().getName());
	}	
}
