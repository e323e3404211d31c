/*
 * Plain holder of one hov column's name and display title, set and read through its accessors.
 */
package com.obvario.core.utils.hov;

/**
 * A column the hov shows: the property or column name and its title.
 */
public class Field {
	private String name;
	private String title;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
