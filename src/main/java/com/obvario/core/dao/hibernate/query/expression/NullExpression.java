/*
 * An is-null test on one column that carries no value to bind.
 */
package com.obvario.core.dao.hibernate.query.expression;

/**
 * Simple expression including "is null" operation.SimpleExpression包括 "is null" 操作。
 *
 *
 */
public class NullExpression extends SimpleExpression implements Expression {
	private static final long serialVersionUID = 1L;

	public NullExpression(String propertyName, Object value) {

		super.setPropertyName(propertyName);
		// The value parameter is ignored, and the stored value is always null.
		super.setValue(null);
		super.setOp("is ");
	}

	public String toString() {
		return new StringBuilder().append(getPropertyName())
				.append(" is null").toString();
	}
}
