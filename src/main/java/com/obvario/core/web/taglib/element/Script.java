/*
 * A Tag whose type attribute is fixed at construction; there is no setter for it.
 */
package com.obvario.core.web.taglib.element;

/**
 * A script element of the given type, e.g. "text/javascript"; the code is the element text.
 */
public class Script extends Tag {

	private static final long serialVersionUID = 1L;

	private String type;

	public Script(String type) {
		super();
		this.type = type;
	}
}
