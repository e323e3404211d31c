/*
 * Adds no attributes of its own; all of them come from Tag.
 */
package com.obvario.core.web.taglib.element;

/**
 * A div element.
 */
public class Div extends Tag {

	private static final long serialVersionUID = 1L;
}
