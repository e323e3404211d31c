/*
 * Builds a "like" condition that matches the value anywhere in the property, wrapping it in
 * percent wildcards before storing it on the parent expression.
 */
package com.obvario.core.dao.hibernate.query.expression;

/**
 * Simple expression including "like" operation.
 * 
 *
 */
public class LikeExpression extends SimpleExpression implements Expression {
	private static final long serialVersionUID = 1L;

	public LikeExpression(String propertyName, Object value) {
		super();
        super.setPropertyName(propertyName);
        // Value "abc" becomes "%abc%"; concatenation turns a null value into "%null%".
        super.setValue("%"+value+"%");
        super.setOp("like");
	}

	public String toString() {
		// Shows a placeholder rather than the value, e.g. "name like ?".
		return new StringBuilder().append(getPropertyName())
				.append(" like ?").toString();
	}

	
}
