/*
 * An InputTag whose type is set to "text" by its constructor.
 */
package com.obvario.core.web.taglib.html;

public class TextTag extends InputTag{

	public TextTag() {
		super();
		this.setType("text");
	}

	
}
