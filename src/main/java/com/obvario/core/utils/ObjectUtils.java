/*
 * Helpers that tell whether a property holds a domain object, and that turn projected query rows
 * back into typed objects for output.
 */
package com.obvario.core.utils;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.GpcBaseObject;

import java.beans.PropertyDescriptor;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Helpers for domain objects and projected query rows.
 */
public class ObjectUtils {

	/**
	 * 属性是否为领域对象(GpcBaseObject)
	 */
	public static boolean isObject(PropertyDescriptor propertyDescriptor) {
		// A property with no type, such as an indexed-only one, is not counted as a domain object.
		return propertyDescriptor.getPropertyType() != null
				&& GpcBaseObject.class.isAssignableFrom(propertyDescriptor.getPropertyType());
	}

	/**
	 * Turns the projected rows of the list (an Object[] per row, or the single value when one
	 * column is selected) into instances of clazz holding the projected properties (nested paths
	 * such as parent.name create the nested objects), replacing them in the list. Returns the
	 * names to include in the output: asNames when given, else the projected properties.
	 */
	public String[] ConvertQueryList(List dataList, QueryObject query, String[] asNames, Class clazz)
			throws Exception {
		String[] names = query.getQueryProjections() == null ? null : query.getQueryProjections().getProperty();
		if (names == null || names.length == 0) {
			// With no projection the rows are already whole entities, so the list is left
			// unchanged.
			return asNames;
		}
		for (int i = 0; i < dataList.size(); i++) {
			Object row = dataList.get(i);
			Object[] values = row instanceof Object[] ? (Object[]) row : new Object[] { row };
			// clazz needs an accessible no-argument constructor, or newInstance throws.
			Object obj = clazz.newInstance();
			BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(obj);
			// Lets a path such as parent.name create the parent object when it is null, instead of
			// throwing.
			wrapper.setAutoGrowNestedPaths(true);
			for (int j = 0; j < names.length && j < values.length; j++) {
				wrapper.setPropertyValue(names[j].trim(), values[j]);
			}
			// Replaced in place, so the caller's list ends up holding clazz instances.
			dataList.set(i, obj);
		}
		return asNames != null ? asNames : names;
	}
}
