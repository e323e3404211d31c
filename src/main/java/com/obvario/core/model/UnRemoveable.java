/*
 * Exposes one property name and value pair through two getters.
 */
package com.obvario.core.model;

public interface UnRemoveable {
	/**要判断的属性*/
	String getPropertyName();
	/**属性的值*/
	Object getPropertyValue();
}
