/*
 * A plain Serializable entry with an id, a type and a name, and no logic.
 */
package com.obvario.srplatform.baseData.domain;

import java.io.Serializable;

/**
 * An entry of a data dictionary (table BASE_DICTIONARY): entries of one type fill a select, radio
 * or checkbox list.
 */
public class Dictionary implements Serializable {
	private static final long serialVersionUID = 1L;

	private String objId;
	/**
	 * Entries are grouped by dictType; DictionaryServiceImpl selects by it and orders by objId.
	 */
	private String dictType;
	private String dicName;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getDictType() {
		return dictType;
	}

	public void setDictType(String dictType) {
		this.dictType = dictType;
	}

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}
}
