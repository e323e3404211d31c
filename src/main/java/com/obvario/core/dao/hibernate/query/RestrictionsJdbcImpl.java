/*
 * Static factories that turn a property name and an operator into the Expression objects of this
 * package, which render themselves as SQL fragments through toString. The value comparisons (like,
 * between, in and not in) take the operand as data, while the Property methods compare two columns
 * and carry no value. The class holds no state, so each call returns a new, independent expression
 * that the caller combines into a query.
 */
package com.obvario.core.dao.hibernate.query;

import com.obvario.core.dao.hibernate.query.expression.BetweenExpression;
import com.obvario.core.dao.hibernate.query.expression.Expression;
import com.obvario.core.dao.hibernate.query.expression.InExpression;
import com.obvario.core.dao.hibernate.query.expression.LikeExpression;
import com.obvario.core.dao.hibernate.query.expression.NotInExpression;
import com.obvario.core.dao.hibernate.query.expression.PropertyExpression;
import com.obvario.core.dao.hibernate.query.expression.SimpleExpression;

/**
 * JDBC query expression utilities. JDBC查询表达式工具集
 *
 */
public class RestrictionsJdbcImpl {

	/**
	 * 创建一个等于表达式
	 * 
	 * @param propertyName
	 * @param value
	 * @return the instance of desired SimpleExpression
	 */
	public static Expression eq(String propertyName, Object value) {
		// Each comparison factory differs only in the operator string handed to SimpleExpression,
		// here "=" for a call such as eq("age", 30).
		return new SimpleExpression(propertyName, value, "=");
	}

	/**
	 * 创建一个表达式不等于
	 * 
	 * @param propertyName
	 * @param value
	 * @return the instance of desired SimpleExpression
	 */
	public static Expression ne(String propertyName, Object value) {
		// Inequality uses the SQL form "<>" rather than "!=".
		return new SimpleExpression(propertyName, value, "<>");
	}

	/**
	 * 创建一个like表达式
	 * 
	 * @param propertyName
	 * @param value
	 * @return the instance of desired LikeExpression
	 */
	public static Expression like(String propertyName, Object value) {
		// LikeExpression wraps the value in % on both sides, so like("name", "ab") matches any
		// text containing ab, not just text starting with it.
		return new LikeExpression(propertyName, value);
	}

	/**
	 * 创建一个大于表达式
	 * 
	 * @param propertyName
	 * @param value
	 * @return the instance of desired SimpleExpression
	 */
	public static Expression gt(String propertyName, Object value) {
		// Strict comparison: gt("n", 5) excludes 5 itself.
		return new SimpleExpression(propertyName, value, ">");
	}

	/**
	 * 创建一个小于号表达式
	 * 
	 * @param propertyName
	 * @param value
	 * @return the instance of desired SimpleExpression
	 */
	public static Expression lt(String propertyName, Object value) {
		// Strict comparison: lt("n", 5) excludes 5 itself.
		return new SimpleExpression(propertyName, value, "<");
	}

	/**
	 * 创建一个小于等于表达式
	 * 
	 * @param propertyName
	 * @param value
	 * @return the instance of desired SimpleExpression
	 */
	public static Expression le(String propertyName, Object value) {
		// Inclusive form: le("n", 5) admits 5.
		return new SimpleExpression(propertyName, value, "<=");
	}

	/**
	 * 创建一个大于等于表达式
	 * 
	 * @param propertyName
	 * @param value
	 * @return the instance of desired SimpleExpression
	 */
	public static Expression ge(String propertyName, Object value) {
		// Inclusive form: ge("n", 5) admits 5.
		return new SimpleExpression(propertyName, value, ">=");
	}

	/**
	 * 创建一个Between 区间表达式
	 * 
	 * @param propertyName
	 * @param lo
	 * @param hi
	 * @return the instance of desired BetweenExpression
	 */
	public static Expression between(String propertyName,
			Object lo, Object hi) {
		// Both bounds are kept, and BetweenExpression renders them as two placeholders in the
		// order lo, hi; SQL between includes both ends.
		return new BetweenExpression(propertyName, lo, hi);
	}

	/**
	 * 创建一个In 表达式
	 * 
	 * @param propertyName
	 * @param values
	 * @return the instance of desired InExpression
	 */
	public static Expression in(String propertyName, Object[] values) {
		// The array is stored as given, not copied. InExpression reads its first element to choose
		// between quoted string literals and plain values, so the array must be non-empty by the
		// time toString runs.
		return new InExpression(propertyName, values);
	}

	/**
	 * 创建一个非In表达式
	 * 
	 * @param propertyName
	 * @param values
	 * @return the instance of desired NotInExpression
	 */
	public static Expression notIn(String propertyName, Object[] values) {
		// Follows the same rendering rules as in, but with not in. The array must also hold at
		// least one element.
		return new NotInExpression(propertyName, values);
	}
	/**
	 * Apply an "equal" constraint to two properties
	 * @param propertyName
	 * @param otherPropertyName
	 * @return the instance of desired Expression
	 */
	public static Expression eqProperty(String propertyName, String otherPropertyName) {
		// Both arguments are column names, and PropertyExpression joins them with the operator and
		// no spaces, so eqProperty("a", "b") yields "a=b".
		return new PropertyExpression(propertyName, otherPropertyName, "=");
	}
	/**
	 * Apply a "not equal" constraint to two properties
	 * @param propertyName
	 * @param otherPropertyName
	 * @return the instance of desired Expression
	 */
	public static Expression neProperty(String propertyName, String otherPropertyName) {
		// For columns a and b this yields "a<>b", with no value bound.
		return new PropertyExpression(propertyName, otherPropertyName, "<>");
	}
	/**
	 * Apply a "greater than" constraint to two properties
	 * @param propertyName
	 * @param otherPropertyName
	 * @return the instance of desired Expression
	 */
	public static Expression gtProperty(String propertyName, String otherPropertyName) {
		// For columns a and b this yields "a>b".
		return new PropertyExpression(propertyName, otherPropertyName, ">");
	}
	/**
	 * Apply a "less than" constraint to two properties
	 * @param propertyName
	 * @param otherPropertyName
	 * @return the instance of desired Expression
	 */
	public static Expression ltProperty(String propertyName, String otherPropertyName) {
		// For columns a and b this yields "a<b".
		return new PropertyExpression(propertyName, otherPropertyName, "<");
	}
	/**
	 * Apply a "less than or equal" constraint to two properties
	 * @param propertyName
	 * @param otherPropertyName
	 * @return the instance of desired Expression
	 */
	public static Expression leProperty(String propertyName, String otherPropertyName) {
		// For columns a and b this yields "a<=b".
		return new PropertyExpression(propertyName, otherPropertyName, "<=");
	}
	/**
	 * Apply a "greater than or equal" constraint to two properties
	 * @param propertyName
	 * @param otherPropertyName
	 * @return the instance of desired Expression
	 */
	public static Expression geProperty(String propertyName, String otherPropertyName) {
		// For columns a and b this yields "a>=b".
		return new PropertyExpression(propertyName, otherPropertyName, ">=");
	}
}
