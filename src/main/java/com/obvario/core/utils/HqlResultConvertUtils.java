/*
 * Reshapes projected query rows into name-to-value maps and can turn enum codes into their
 * descriptions.
 */
package com.obvario.core.utils;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.service.EnumService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts projected HQL rows to maps.
 */
public class HqlResultConvertUtils {

	/**
	 * Each row (an Object[], or the single value when one column is selected) becomes a map from
	 * column name, or alias[i] when an alias is given, to value. A column named in enumColumns
	 * (column to enum type name) shows the enum description of its value through the
	 * enumServiceImpl bean.
	 */
	public static List hqlResultConvert(List rows, String[] columns, String[] alias, Class clazz,
			Map<String, String> enumColumns) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (rows == null) {
			return result;
		}
		// Fetched only at the first enum column that has a value, so there is no bean lookup when
		// none is needed.
		EnumService enumService = null;
		for (Object row : rows) {
			Object[] values = row instanceof Object[] ? (Object[]) row : new Object[] { row };
			Map<String, Object> map = new HashMap<String, Object>();
			// Stops at the shorter of columns and row, so extra values or extra column names are
			// ignored.
			for (int i = 0; i < columns.length && i < values.length; i++) {
				String column = columns[i].trim();
				Object value = values[i];
				if (enumColumns != null && enumColumns.containsKey(column) && value != null) {
					if (enumService == null) {
						enumService = (EnumService) FrameBeanFactory.getBean("enumServiceImpl");
					}
					// The value is passed as text, e.g. an Integer 2 becomes "2".
					value = enumService.getDescByValue(enumColumns.get(column), String.valueOf(value));
				}
				// When the alias array is shorter, the remaining columns fall back to their
				// trimmed column names.
				map.put(alias != null && i < alias.length ? alias[i].trim() : column, value);
			}
			result.add(map);
		}
		return result;
	}
}
