/*
 * Adds no members of its own to Tag beyond the serial version.
 */
package com.obvario.core.web.taglib.element;

/**
 * A ul element.
 */
public class Ul extends Tag {

	private static final long serialVersionUID = 1L;
}
