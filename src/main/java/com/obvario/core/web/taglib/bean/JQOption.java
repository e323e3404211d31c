/*
 * Name and value pair set once in the constructor, with no setters; the value is an Object, so it
 * may be text, a number or a boolean.
 */
package com.obvario.core.web.taglib.bean;

/**
 * One entry of a JavaScript options object: name and value.
 */
public class JQOption {

	private String name;
	private Object value;

	public JQOption(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
