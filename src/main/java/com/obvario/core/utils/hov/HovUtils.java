/*
 * Turns a lookup definition and request input into a runnable query. getRequestHov copies request
 * parameters onto the definition's parameters. getQuery then adds one condition for each filled
 * parameter to the base query and collects the converted values in the same order. It returns both
 * in a map under queryString and values, which the providers read.
 */
package com.obvario.core.utils.hov;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class HovUtils {

	public static Hov getRequestHov(Hov hov, HttpServletRequest request) {
		List parameters = new LinkedList();
		// Requires a non-null parameter list. A request parameter that is absent leaves the value
		// null, and getQuery later skips it.
		for (Iterator iter = hov.getParameters().iterator(); iter.hasNext();) {
			Parameter para = (Parameter) iter.next();
			para.setValue(request.getParameter(para.getName()));
			parameters.add(para);
		}
		hov.setParameters(parameters);
		return hov;
	}

	public static Map getQuery(Hov hov) {
		Map query = new HashMap();
		Vector values = new Vector();
		String queryWhere = "";
		for (Iterator iter = hov.getParameters().iterator(); iter.hasNext();) {
			Parameter parameter = (Parameter) iter.next();
			// Null or empty values add neither a condition nor a value, which keeps the two lists
			// aligned. Each custom condition must therefore hold exactly one ? placeholder.
			if (parameter.getValue() != null && parameter.getValue().length() > 0) {
				if (parameter.getQueryString() != null && parameter.getQueryString().length() > 0) {
					queryWhere += " And " + parameter.getQueryString()
							+ " ";
				} else {
					// Conditions begin with And, so the base query must already contain a WHERE
					// clause.
					queryWhere += " And " + parameter.getName() + "=? ";
				}
				String value = parameter.getValue();
				String type = parameter.getDataType();
				if (type != null && !type.equals("")) {
					try {
						Class[] strArgsClass = { String.class };
						Object[] strArgs = { value };
						// dataType names a class with a String constructor; for example,
						// java.lang.Integer turns "42" into the Integer 42.
						Class valueClass = Class.forName(type);
						Constructor constructor = valueClass
								.getConstructor(strArgsClass);
						Object result = constructor.newInstance(strArgs);
						values.add(result);
					} catch (ClassNotFoundException e) {
						throw new IllegalArgumentException(e);
					} catch (SecurityException e) {
						throw new IllegalArgumentException(e);
					} catch (NoSuchMethodException e) {
						throw new IllegalArgumentException(e);
					} catch (IllegalArgumentException e) {
						throw e;
					} catch (InstantiationException e) {
						throw new IllegalArgumentException(e);
					} catch (IllegalAccessException e) {
						throw new IllegalArgumentException(e);
					} catch (InvocationTargetException e) {
						// the value does not convert, e.g. "abc" to java.lang.Integer: its condition
						// would have no value to bind
						throw new IllegalArgumentException(parameter.getName() + ": " + e.getCause(), e.getCause());
					}
				} else {
					values.add(value);
				}
			}
		}
		String queryString = hov.getQueryString();
		String upperQuery = queryString.toUpperCase();
		// Conditions go before the first GROUP BY, otherwise before the first ORDER BY, otherwise
		// at the end, and the match ignores case. For example, "from User u where u.active=1 order
		// by u.name" with u.name set to bob becomes "from User u where u.active=1  And u.name=?
		// order by u.name".
		if (upperQuery.indexOf("GROUP BY") > 0) {
			queryString = queryString.substring(0, upperQuery
					.indexOf("GROUP BY"))
					+ queryWhere
					+ queryString
							.substring(
									upperQuery.indexOf("GROUP BY"),
									upperQuery.length());
		} else if (upperQuery.indexOf("ORDER BY") > 0) {
			queryString = queryString.substring(0, upperQuery
					.indexOf("ORDER BY"))
					+ queryWhere
					+ queryString
							.substring(
									upperQuery.indexOf("ORDER BY"),
									upperQuery.length());
		} else {
			queryString += queryWhere;
		}
		query.put("queryString", queryString);
		query.put("values", values);
		return query;
	}
}
