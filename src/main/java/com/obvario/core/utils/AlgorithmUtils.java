package com.obvario.core.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.comparators.NullComparator;
import org.hibernate.util.ComparableComparator;

/**
 * Sorting helpers that order beans by the value of a named getter.
 */
public class AlgorithmUtils {

	/**
	 * Inner (non-static) class, so instances need an enclosing AlgorithmUtils; see sort.
	 */
	class YISComparator implements Comparator<Object> {
		private String fieldName;

		// a null value sorts before the others (after them when descending)
		private Comparator<Object> yisComparator = new NullComparator(new ComparableComparator(), false);

		private boolean asc;

		public YISComparator(String fieldName, boolean asc) {
			this.fieldName = fieldName;
			this.asc = asc;
		}

		@SuppressWarnings("unchecked")
		public int compare(Object o1, Object o2) {
			if (null != o1 && null != o2) {
				Object value1 = AlgorithmUtils.getFieldValue(o1, fieldName);
				Object value2 = AlgorithmUtils.getFieldValue(o2, fieldName);
				if (asc) {
					return yisComparator.compare(value1, value2);
				} else {
					return yisComparator.compare(value2, value1);
				}
			}

			return 0;
		}

	}

	/**
	 * Builds the getter name by upper-casing the first letter, e.g. "name" gives "getName". The
	 * public getter may be inherited. Any failure, including an empty fieldName, prints the trace
	 * and returns null.
	 */
	public static Object getFieldValue(Object object, String fieldName) {
		Class clazz = object.getClass();
		StringBuilder methodName = new StringBuilder();
		try {
			methodName.append(new StringBuilder("get").append(fieldName).toString());
			methodName.setCharAt(3, Character.toUpperCase(fieldName.charAt(0)));

			Method method = clazz.getMethod(methodName.toString());
			if (method == null)
				return null;
			return method.invoke(object);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static void sort(List objectsList, String fieldName, boolean asc) {
		// A throwaway instance exists only to construct the inner comparator.
		AlgorithmUtils utils = new AlgorithmUtils();
		AlgorithmUtils.YISComparator yisComparator = utils.new YISComparator(fieldName, asc);
		// Sorts the given list in place.
		Collections.sort(objectsList, yisComparator);
	}
}
