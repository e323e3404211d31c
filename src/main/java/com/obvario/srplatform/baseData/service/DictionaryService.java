package com.obvario.srplatform.baseData.service;

import com.obvario.srplatform.baseData.domain.Dictionary;

import java.util.List;

/**
 * A lookup contract for dictionary entries: one list per dictionary type.
 */
public interface DictionaryService {

	/**
	 * The entries of one dictionary type, in objId order.
	 */
	public List<Dictionary> getDictionaryByDictType(String dictType);
}
