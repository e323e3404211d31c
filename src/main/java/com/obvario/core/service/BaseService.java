/*
 * Deprecated service contract whose target type is set at runtime through setCommandClass instead
 * of a type parameter; its operations act on BaseObject instances addressed by Serializable ids.
 */
package com.obvario.core.service;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.BaseObject;
import com.obvario.core.utils.Page;

import java.io.Serializable;
import java.util.List;

@Deprecated
public interface BaseService{

	/**
	 * Must be called before use: BaseServiceImpl's before-hooks for save, remove, get and
	 * QueryObject finds throw CommandClassNotSetException while the command class is null.
	 */
	public void setCommandClass(Class commandClass);

	public BaseObject get(Serializable objId);

	public BaseObject save(BaseObject obj);

	public void remove(Serializable objId);
	public void remove(String[] ids);
	public void removeSimple(String[] ids);
	
	public int remove(String[] propertyNames, Object[] values);
	
	public List getAll();

	public Page getAll(int start, int pageSize);

	@SuppressWarnings("unchecked")
	public List findByQuery(Query query);

	public Page findByQuery(Query query, int start, int pageSize);
	
	@SuppressWarnings("unchecked")
	public Page findByQuery(QueryObject queryObject, boolean cacheable,int start, int pageSize);

	@SuppressWarnings("unchecked")
	public List findByQuery(QueryObject queryObject);

	public boolean isUnique(Object entity, String uniquePropertyNames);
	
	@SuppressWarnings("unchecked")
	public List intelligentFind(String[] queryNames,String value);
}
