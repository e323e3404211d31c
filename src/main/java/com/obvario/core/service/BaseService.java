package com.obvario.core.service;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.BaseObject;
import com.obvario.core.utils.Page;

import java.io.Serializable;
import java.util.List;

/**
 * Service bound to one class through setCommandClass. That must be set before get, save or remove,
 * or they throw.
 */
@Deprecated
public interface BaseService{

	void setCommandClass(Class commandClass);

	BaseObject get(Serializable objId);

	BaseObject save(BaseObject obj);

	void remove(Serializable objId);
	void remove(String[] ids);
	void removeSimple(String[] ids);
	
	/**
	 * Removes by paired property names and values, and returns the DAO's count.
	 */
	int remove(String[] propertyNames, Object[] values);
	
	List getAll();

	Page getAll(int start, int pageSize);

	@SuppressWarnings("unchecked")
	List findByQuery(Query query);

	Page findByQuery(Query query, int start, int pageSize);
	
	@SuppressWarnings("unchecked")
	Page findByQuery(QueryObject queryObject, boolean cacheable,int start, int pageSize);

	@SuppressWarnings("unchecked")
	List findByQuery(QueryObject queryObject);

	boolean isUnique(Object entity, String uniquePropertyNames);
	
	@SuppressWarnings("unchecked")
	List intelligentFind(String[] queryNames,String value);
}
