/*
 * Turns HTTP request parameters into query objects and HQL order clauses. getQuery walks the bean
 * properties of the command class and reads a matching request parameter for each. It converts the
 * value with getValue and wraps it with getExpression as a condition on "theObj.<property>". The
 * two hqlAppendOrder methods build an " order by" clause, either from plain arrays or from a
 * parameter map.
 */
package com.obvario.core.utils;

import com.obvario.core.dao.hibernate.query.Order;
import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.Restrictions;
import com.obvario.core.dao.hibernate.query.expression.Expression;

import java.beans.PropertyDescriptor;
import java.net.URLDecoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public final class QueryUtils {
	public static Query getQuery(HttpServletRequest request, Class commandClass) throws Exception {
		Query query = new Query(commandClass);
		PropertyDescriptor[] propertyDescs = org.springframework.beans.BeanUtils.getPropertyDescriptors(commandClass);
		for (int i = 0; i < propertyDescs.length; i++) {
			String propertyName = propertyDescs[i].getName();
			if (ObjectUtils.isObject(propertyDescs[i])) {
				// Properties that ObjectUtils.isObject accepts are matched on the nested objId
				// parameter instead of the property itself.
				propertyName = propertyName + ".objId";
			}
			String value = request.getParameter(propertyName);
			if (value != null && value.length() > 0) {
				Object paraValue = getValue(propertyDescs[i], value);
				// The operator comes from a parameter named after the property with "_op"
				// appended, and defaults to equality.
				String op = request.getParameter(propertyName + "_op");
				if (op == null || op.length() == 0) {
					op = "=";
				}

				query.addExpression(getExpression("theObj." + propertyName, paraValue, op));
			}
		}
			String order = request.getParameter("order");
			String desc = request.getParameter("isAsc");
			if (order != null && order.length() > 0) {
				// Only the exact value "desc" in isAsc sorts descending; any other or missing
				// value sorts ascending.
				if (desc != null && desc.equals("desc")) {
					query.addOrder(new Order(order, false));
				} else {
					query.addOrder(new Order(order, true));
				}
			}
		return query;
	}

	public static Object getValue(PropertyDescriptor propertyDesc, String value) throws Exception {
		Class type = propertyDesc.getPropertyType();
		// Types are compared by class name, so only the Long and Integer wrappers and primitive
		// boolean are converted. A non-numeric value for a number throws NumberFormatException,
		// and everything else becomes a URL-decoded UTF-8 string.
		if (type.getName().equals(Long.class.getName())) {
			return new Long(value);
		} else if (type.getName().equals(Integer.class.getName())) {
			return new Integer(value);
		} else if (type.getName().equals(boolean.class.getName())) {
			return Boolean.parseBoolean(value);
		} else {
			if (ObjectUtils.isObject(propertyDesc)) {
				return URLDecoder.decode(value,"utf-8");
			} else {
				return URLDecoder.decode(value,"utf-8");
			}
		}
	}

	public static Expression getExpression(String propertyName, Object value, String op) {
		Expression expr = null;
		if (op.equals("=")) {
			expr = Restrictions.eq(propertyName, value);
		}
		if (op.equals("<>")) {
			expr = Restrictions.ne(propertyName, value);
		}
		if (op.equals(">")) {
			expr = Restrictions.gt(propertyName, value);
		}
		if (op.equals("<")) {
			expr = Restrictions.lt(propertyName, value);
		}
		if (op.equals("like")) {
			expr = Restrictions.like(propertyName, value);
		}
		if (op.equals("notnull")) {
			expr= Restrictions.notnull(propertyName, value);
		}
		// An operator outside the six handled ones leaves expr null.
		return expr;
	}
	
	/**
	 * 无参请求增加排序
	 * @param alias
	 * @param orders
	 * @param flags
	 * @return
	 */
	public static String hqlAppendOrder(String alias, String[] orders, String[] flags) {
		StringBuffer sb = new StringBuffer(" order by ");
		for (int i = 0; i < orders.length; i++) {
			sb.append(alias).append(".").append(orders[i]);
			if (flags != null && i < flags.length) {
				// A flag of "true" means descending, and orders with no matching flag get no
				// direction. Alias "t", orders name and age, and flags ["true"] give " order by
				// t.name desc,t.age".
				sb.append(" ").append(flags[i].equals("true") ? "desc" : "asc");
			}
			sb.append(",");
		}
		// Drops the last comma; with an empty orders array the result is just " order by ".
		if (sb.toString().endsWith(",")) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}
	
	public static String hqlAppendOrder(String alias ,Map<String, Object> param) {
		StringBuffer orderHql = new StringBuffer();
		// Returns an empty string when "order" is missing or empty. Both "order" and "order_flag"
		// are comma-separated and must be strings.
		if (org.springframework.util.StringUtils.hasLength((String) param.get("order"))) {
			String[] order = ((String) param.get("order")).split(",");
			String[] orderF = null;
			if (org.springframework.util.StringUtils.hasLength((String) param.get("order_flag"))) {
				orderF = ((String) param.get("order_flag")).split(",");
			}
			orderHql.append(hqlAppendOrder(alias, order, orderF));
		}
		return orderHql.toString();
	}
}
