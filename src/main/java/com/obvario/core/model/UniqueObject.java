/*
 * Supplies the names of properties an implementing object declares unique.
 */
package com.obvario.core.model;

public interface UniqueObject {
	public String[] getUniqueProperties();
}
