/*
 * An Input that is written under the element name input.
 */
package com.obvario.core.web.taglib.element;

/**
 * The cancel control: an input element of the given type (e.g. "button" or "reset").
 */
public class Cancel extends Input {

	private static final long serialVersionUID = 1L;

	public Cancel() {
		super();
		// Replaces the name that Tag's constructor set from the class.
		setName("input");
	}
}
