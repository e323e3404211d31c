/*
 * Compares two columns of the same row, so no value is bound.
 */
package com.obvario.core.dao.hibernate.query.expression;

/**
 * 比较两个列的表达式。（代表两个原有的属性进行比较）
 * 
 */
public class PropertyExpression implements Expression {
	private static final long serialVersionUID = 1L;

	private String propertyName;
	private String otherProperty;
	private String op;
	public PropertyExpression(String propertyName,String otherProperty,
			String op) {
		super();
		this.propertyName = propertyName;
		this.otherProperty = otherProperty;
		this.op = op;
	}

	/**
	 * The parts are joined with no spaces: "a.start", "<" and "b.end" give "a.start<b.end".
	 */
	public String toString() {
		return new StringBuilder().append(propertyName)
				.append(op).append(otherProperty).toString();
	}
}
