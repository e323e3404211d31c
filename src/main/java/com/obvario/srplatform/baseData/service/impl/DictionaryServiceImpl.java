/*
 * Implements the lookup with one HQL query through the HibernateTemplate of its
 * HibernateDaoSupport base.
 */
package com.obvario.srplatform.baseData.service.impl;

import com.obvario.srplatform.baseData.domain.Dictionary;
import com.obvario.srplatform.baseData.service.DictionaryService;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Bean dictionaryServiceImpl; give it the sessionFactory in the Spring XML.
 */
public class DictionaryServiceImpl extends HibernateDaoSupport implements DictionaryService {

	@SuppressWarnings("unchecked")
	public List<Dictionary> getDictionaryByDictType(String dictType) {
		// The type is bound to the ? placeholder rather than joined into the text. objId is a
		// String, so the order is by text, e.g. D10 before D2. An unknown type gives an empty
		// list.
		return getHibernateTemplate().find("from Dictionary d where d.dictType = ? order by d.objId", dictType);
	}
}
