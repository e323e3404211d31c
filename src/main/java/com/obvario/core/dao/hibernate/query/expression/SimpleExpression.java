/*
 * Holds one property comparison whose value is bound separately as a positional parameter.
 */
package com.obvario.core.dao.hibernate.query.expression;

/**
 * Simple expression of one property, an operator and one value, rendered as "name op ?" (e.g.
 * "theObj.indexDate< ?"). The value is bound as the query parameter.
 */
public class SimpleExpression implements Expression {
	private static final long serialVersionUID = 1L;
	private String propertyName;
	private Object value;
	private String op;

	public SimpleExpression() {
	}

	/**
	 * The arguments come in the order name, value, operator, which differs from the rendered
	 * order.
	 */
	public SimpleExpression(String propertyName, Object value, String op) {
		this.propertyName = propertyName;
		this.value = value;
		this.op = op;
	}

	public String toString() {
		// Name and operator are joined with no space, e.g. "age" and ">=" give "age>= ?"; only the
		// placeholder gets a leading space.
		return new StringBuilder().append(propertyName).append(op).append(" ?").toString();
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}
}
