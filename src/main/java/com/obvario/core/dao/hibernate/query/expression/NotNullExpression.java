/*
 * An is-not-null test on one column, with no value to bind.
 */
package com.obvario.core.dao.hibernate.query.expression;

/**
 * Simple expression including "is not null" operation.
 * SimpleExpression包括"is not null"操作。
 * 
 *
 */
public class NotNullExpression extends SimpleExpression implements Expression {
	private static final long serialVersionUID = 1L;

	public NotNullExpression(String propertyName, Object value) {
		
        super.setPropertyName(propertyName);
        // The value argument is always discarded, so callers may pass anything.
        super.setValue(null);
        super.setOp("is not");
	}

	/**
	 * The text is fixed and does not read the stored op.
	 */
	public String toString() {
		return new StringBuilder().append(getPropertyName())
				.append(" is not null").toString();
	}
}
