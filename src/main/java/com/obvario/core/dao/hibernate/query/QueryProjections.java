/*
 * Carries the select list, the order-by columns with their directions and the distinct flag of one
 * query. orderProperty and descFlag are paired by index.
 */
package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;

/**
 * <h3>查询字段(投影)、排序与去重</h3>
 * An empty property list selects whole entities. descFlag[i] true orders orderProperty[i]
 * descending.
 */
public class QueryProjections implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private String[] property;
	private String[] orderProperty;
	private boolean[] descFlag;
	private boolean distinct;

	public String[] getProperty() {
		return property;
	}

	public void setProperty(String[] property) {
		this.property = property;
	}

	public String[] getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(String[] orderProperty) {
		this.orderProperty = orderProperty;
	}

	public boolean[] getDescFlag() {
		return descFlag;
	}

	public void setDescFlag(boolean[] descFlag) {
		this.descFlag = descFlag;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public QueryProjections clone() {
		try {
			// super.clone copies only the array references, so the lines below give the copy
			// arrays of its own. Changing one instance's arrays then never reaches the other; the
			// strings inside stay shared, being immutable.
			QueryProjections copy = (QueryProjections) super.clone();
			copy.property = property == null ? null : property.clone();
			copy.orderProperty = orderProperty == null ? null : orderProperty.clone();
			copy.descFlag = descFlag == null ? null : descFlag.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class implements Cloneable; it is wrapped so clone declares
			// no checked exception.
			throw new IllegalStateException(e);
		}
	}
}
