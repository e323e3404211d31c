/*
 * Adds input-specific attributes to Tag; each field becomes an attribute when Tag builds the
 * element.
 */
package com.obvario.core.web.taglib.element;

/**
 * An input element. iname is the HTML name; cssName is written as "name".
 */
public class Input extends Tag {

	private static final long serialVersionUID = 1L;

	private String iname;
	private String cssName;
	private String type;
	private String value;
	/**
	 * Filled by setCols; the class has no setSize.
	 */
	private String size;
	private String maxlength;
	/**
	 * True writes checked="checked"; false leaves the attribute out.
	 */
	private boolean checked;

	public void setIname(String iname) {
		this.iname = iname;
	}

	public void setCssName(String cssName) {
		this.cssName = cssName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The width of the field, written as "size".
	 */
	public void setCols(String cols) {
		this.size = cols;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
