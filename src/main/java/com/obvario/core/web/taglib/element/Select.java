/*
 * Adds the name, multiple and size attributes to Tag's.
 */
package com.obvario.core.web.taglib.element;

/**
 * A select element; its options are added as content. iname is the HTML name.
 */
public class Select extends Tag {

	private static final long serialVersionUID = 1L;

	private String iname;
	/**
	 * True writes multiple="multiple"; false leaves it out.
	 */
	private boolean multiple;
	private String size;

	public void setIname(String iname) {
		this.iname = iname;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
