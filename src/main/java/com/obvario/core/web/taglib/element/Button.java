/*
 * Adds no attributes of its own; all of them come from Tag.
 */
package com.obvario.core.web.taglib.element;

/**
 * A button element; its label is the element text (setText).
 */
public class Button extends Tag {

	private static final long serialVersionUID = 1L;
}
