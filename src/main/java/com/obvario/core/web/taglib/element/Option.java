/*
 * Adds the value, selected and disabled attributes to Tag's.
 */
package com.obvario.core.web.taglib.element;

/**
 * An option element; its label is the element text (setText).
 */
public class Option extends Tag {

	private static final long serialVersionUID = 1L;

	private String value;
	/**
	 * True writes selected="selected"; false leaves the attribute out, and disabled works the same
	 * way.
	 */
	private boolean selected;
	private boolean disabled;

	public void setValue(String value) {
		this.value = value;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}
