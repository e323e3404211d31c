package com.obvario.core.dao.hibernate.query;

import com.obvario.core.dao.hibernate.query.expression.BetweenExpression;
import com.obvario.core.dao.hibernate.query.expression.Expression;
import com.obvario.core.dao.hibernate.query.expression.InExpression;
import com.obvario.core.dao.hibernate.query.expression.LikeExpression;
import com.obvario.core.dao.hibernate.query.expression.NotInExpression;
import com.obvario.core.dao.hibernate.query.expression.NotNullExpression;
import com.obvario.core.dao.hibernate.query.expression.NullExpression;
import com.obvario.core.dao.hibernate.query.expression.PropertyExpression;
import com.obvario.core.dao.hibernate.query.expression.SimpleExpression;

/**
 * <h3>Expression构建类</h3>
 * 
 * <pre>
 * Expression构建类,通过{@code Restrictions}类可以实现小于、大于、等于的处理。
 * 例如其实现的代码如下：
 *
 *	Query query = new Query(LogItem.class);
 *	query.addExpression(Restrictions.eq("user",user));
 *	query.addOrder(new Order("operationIndexDate",false));
 *	List list =logDao.findByQuery(query);
 *	到达的SQL为:
 *
 *	From com.obvario.system.domain.LogItem as theObj
 *	where 1=1 And theObj.user= ? 
 *	Order By theObj.operationIndexDate desc
 * </pre>
 * 
 *
 */
public abstract class Restrictions {

	/**
	 * 方法描述：任何类型的等于表达式 <br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return {@code Expression}
	 */
	public static Expression eq(String propertyName, Object value) {
		// Each factory only builds a new expression and keeps no state. Only the value of a
		// SimpleExpression (eq, ne, gt, lt, le, ge) becomes a query parameter in
		// Query.getParameterValues.
		return new SimpleExpression(propertyName, value, "=");
	}

	/**
	 * 方法描述：任何类型的不等于表达式 <br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return {@code Expression}
	 */
	public static Expression ne(String propertyName, Object value) {
		// Not-equal is written as "<>", the operator used in HQL.
		return new SimpleExpression(propertyName, value, "<>");
	}

	/**
	 * 方法描述：类似表达式,生成LikeExpression <br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static Expression like(String propertyName, Object value) {
		// This returns a LikeExpression, so Query.getParameterValues does not collect its value.
		return new LikeExpression(propertyName, value);
	}

	/**
	 * 方法描述：大于表达式<br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static Expression gt(String propertyName, Object value) {
		return new SimpleExpression(propertyName, value, ">");
	}

	/**
	 * 方法描述：小于表达式<br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static Expression lt(String propertyName, Object value) {
		// In the Query examples this renders as "theObj.indexDate< ?".
		return new SimpleExpression(propertyName, value, "<");
	}

	/**
	 * 方法描述：小于等于表达式<br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static Expression le(String propertyName, Object value) {
		return new SimpleExpression(propertyName, value, "<=");
	}

	/**
	 * 方法描述：大于等于表达式<br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static Expression ge(String propertyName, Object value) {
		return new SimpleExpression(propertyName, value, ">=");
	}

	/**
	 * 方法描述：任何类型的两数区间值表达式<br>
	 * 
	 * @param propertyName
	 * @param firstValue
	 * @param secondValue
	 * @return
	 */
	public static Expression between(String propertyName, Object firstValue, Object secondValue) {
		// Query.getParameterValues collects both bounds, in this order.
		return new BetweenExpression(propertyName, firstValue, secondValue);
	}

	/**
	 * 方法描述：包含某值的表达式<br>
	 * 
	 * @param propertyName
	 * @param values
	 * @return
	 */
	public static Expression in(String propertyName, Object[] values) {
		// The values array is held by an InExpression, which Query.getParameterValues does not
		// collect.
		return new InExpression(propertyName, values);
	}

	/**
	 * 方法描述：不包含某值的表达式<br>
	 * 
	 * @param propertyName
	 * @param values
	 * @return
	 */
	public static Expression notIn(String propertyName, Object[] values) {
		// Like in, the values given to notIn are not collected as query parameters by Query.
		return new NotInExpression(propertyName, values);
	}

	/**
	 * 方法描述：两个属性之间等于的表达式<br>
	 * 
	 * @param propertyName
	 * @param otherProperty
	 * @return
	 */
	public static Expression eqProperty(String propertyName, String otherProperty) {
		// Compares two property paths. This expression carries no parameter value.
		return new PropertyExpression(propertyName, otherProperty, "=");
	}

	/**
	 * 方法描述：两个属性之间不等于的表达式<br>
	 * 
	 * @param propertyName
	 * @param otherProperty
	 * @return
	 */
	public static Expression neProperty(String propertyName, String otherProperty) {
		return new PropertyExpression(propertyName, otherProperty, "<>");
	}

	/**
	 * 方法描述：一个属性大于另一个属性的表达式<br>
	 * 
	 * @param propertyName
	 * @param otherProperty
	 * @return
	 */
	public static Expression gtProperty(String propertyName, String otherProperty) {
		return new PropertyExpression(propertyName, otherProperty, ">");
	}

	/**
	 * 方法描述：一个属性小于另一个属性的表达式<br>
	 * 
	 * @param propertyName
	 * @param otherProperty
	 * @return
	 */
	public static Expression ltProperty(String propertyName, String otherProperty) {
		return new PropertyExpression(propertyName, otherProperty, "<");
	}

	/**
	 * 方法描述：一个属性小于等于另一个属性的表达式<br>
	 * 
	 * @param propertyName
	 * @param otherProperty
	 * @return
	 */
	public static Expression leProperty(String propertyName, String otherProperty) {
		return new PropertyExpression(propertyName, otherProperty, "<=");
	}

	/**
	 * 方法描述：一个属性大于等于另一个属性的表达式<br>
	 * 
	 * @param propertyName
	 * @param otherProperty
	 * @return
	 */
	public static Expression geProperty(String propertyName, String otherProperty) {
		return new PropertyExpression(propertyName, otherProperty, ">=");
	}

	/**
	 * 方法描述：非空<br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static Expression notnull(String propertyName, Object value) {
		// A value argument is accepted, but a NotNullExpression is not a SimpleExpression, so
		// Query never collects it.
		return new NotNullExpression(propertyName, value);
	}

	/**
	 * 方法描述：为空<br>
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public static Expression isNull(String propertyName, Object value) {
		// As with notnull, the value given here is not collected by Query.getParameterValues.
		return new NullExpression(propertyName, value);
	}

}
