/*
 * Turns an HTTP request's parameters into a QueryObject for an entity class. The request is first
 * bound onto a QueryWebParameter. Each name, operator and value at the same index then becomes an
 * AND condition on the query's root QueryParam, with the value converted to the property's type.
 * The order and distinct settings are copied into the query's projections last.
 */
package com.obvario.core.dao.hibernate.query;

import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.ServletRequestDataBinder;

/**
 * <h3>从web请求构建QueryObject</h3>
 * The request carries the shape of QueryWebParameter: n/o/v (name, operator, value triples),
 * op/df (order properties and desc flags) and dsf (distinct). A name may carry a suffix after
 * "_" (e.g. price_ge), which is not part of the property name. Values are converted to the type
 * of the named property (a dotted path such as parent.objId is followed); conditions with an
 * empty value are left out.
 */
public final class QueryWebUtils {

	private QueryWebUtils() {
	}

	public static QueryWebParameter getQueryWebParameter(HttpServletRequest request) {
		QueryWebParameter parameter = new QueryWebParameter();
		ServletRequestDataBinder binder = new ServletRequestDataBinder(parameter);
		// Only these request fields are bound; the binder ignores every other parameter.
		binder.setAllowedFields(new String[] { "n", "o", "v", "op", "df", "dsf", "p", "ps", "si" });
		binder.bind(request);
		return parameter;
	}

	public static <T> QueryObject<T> getQuery(HttpServletRequest request, Class<T> clazz) {
		QueryWebParameter parameter = getQueryWebParameter(request);
		QueryObject<T> query = new QueryObjectBase<T>(clazz);
		String[] names = parameter.getName();
		if (names != null) {
			SimpleTypeConverter converter = new SimpleTypeConverter();
			// A new format is made on each call because SimpleDateFormat is not thread-safe. It is
			// non-lenient, so 2009-02-30 fails instead of rolling over into March.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat.setLenient(false);
			converter.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
			for (int i = 0; i < names.length; i++) {
				// The value and operator arrays may be shorter than names: a missing value counts
				// as empty, and a missing operator becomes "=".
				String value = parameter.getValue() == null || parameter.getValue().length <= i ? null
						: parameter.getValue()[i];
				if (value == null || value.length() == 0) {
					continue;
				}
				// Only the text before the first underscore is kept, so price_ge and price_le both
				// constrain price.
				String name = names[i].indexOf('_') == -1 ? names[i] : names[i].substring(0, names[i].indexOf('_'));
				String op = parameter.getOperator() == null || parameter.getOperator().length <= i ? "="
						: parameter.getOperator()[i];
				Class<?> type = getPropertyType(clazz, name);
				// A path with an unknown part keeps the raw string. A value the converter cannot
				// turn into the type throws a TypeMismatchException.
				Object actual = type == null ? value : converter.convertIfNecessary(value, type);
				query.getQueryParam().and(new QueryParam(name, op, actual));
			}
		}
		query.getQueryProjections().setOrderProperty(parameter.getOrderProperty());
		query.getQueryProjections().setDescFlag(parameter.getDescFlag());
		query.getQueryProjections().setDistinct(parameter.isDistinctFlag());
		return query;
	}

	/**
	 * Type of a (dotted) property path of the class, or null when a part is unknown.
	 */
	public static Class<?> getPropertyType(Class<?> clazz, String path) {
		Class<?> type = clazz;
		// Each part is looked up on the type found for the part before it, e.g. parent.objId reads
		// parent's type and then objId on that type.
		for (String part : path.split("\\.")) {
			PropertyDescriptor pd = type == null ? null : BeanUtils.getPropertyDescriptor(type, part);
			if (pd == null || pd.getPropertyType() == null) {
				return null;
			}
			type = pd.getPropertyType();
		}
		return type;
	}
}
