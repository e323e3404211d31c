/*
 * Plain holder of one hov narrowing parameter; it only stores four strings.
 */
package com.obvario.core.utils.hov;

/**
 * A request parameter that narrows the hov's query. queryString is its condition (e.g. name like ?),
 * otherwise name=? is used; dataType is the class its value is converted to.
 */
public class Parameter {
	private String name;
	/**
	 * The raw request text, before any conversion by dataType.
	 */
	private String value;
	private String queryString;
	/**
	 * Held as a class name in text, not as a Class object.
	 */
	private String dataType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
