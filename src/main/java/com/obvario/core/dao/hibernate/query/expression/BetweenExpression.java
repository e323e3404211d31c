/*
 * Holds a column name and two bounds for an SQL between test. It renders only the column and
 * placeholders, so the bounds are bound separately.
 */
package com.obvario.core.dao.hibernate.query.expression;

/**
 * Simple expression including Between operation.SimpleExpression包括Between操作。
 * 
 *
 */
public class BetweenExpression implements Expression {
	private static final long serialVersionUID = 1L;
	private String propertyName;
	private Object firstValue;
    private Object secondValue;
    
    public BetweenExpression(String propertyName, Object firstValue
			,Object secondValue) {
		super();
		setPropertyName(propertyName);
		setFirstValue(firstValue);
		setSecondValue(secondValue);
	}

	/**
	 * No value is written into the text: between("age", 18, 65) renders "age between ? and ?". The
	 * first placeholder belongs to firstValue and the second to secondValue.
	 */
	public String toString() {
		return new StringBuilder().append(propertyName)
			.append(" between ? and ?").toString();
	}

	public Object getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(Object firstValue) {
		this.firstValue = firstValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Object getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}
	


}
