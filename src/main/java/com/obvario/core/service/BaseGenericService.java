/*
 * Generic service contract over GpcBaseObject types covering save, load, removal, paged and
 * unpaged queries, HQL finds and verification. Many methods take an explicit Class, so a single
 * service can act on types other than its own T. BaseGenericServiceImpl is the default
 * implementation and decides which calls run hooks or a manager bean.
 */
package com.obvario.core.service;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.Page;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public interface BaseGenericService<T extends GpcBaseObject> {
    public void evictBySessionFactory(Class clazz);

    public Class getPersistClass();

    public T save(T object);

    public Object save(Object object, Class clazz);

    public GpcBaseObject saveByObject(GpcBaseObject object);

    /**
     * In BaseGenericServiceImpl, removeObject and removeSimple each pass the whole id array to the
     * DAO in one call, while remove(ids, clazz) loops per id through the remove hooks.
     */
    public void removeObject(String[] ids, Class clazz);

    public List<T> save(Collection<T> collection);

    public List save(Collection collection, Class clazz);

    public T get(String objId);

    public Object get(String id, Class clazz);

    public void remove(String objId, Class clazz);

    public void remove(String[] ids, Class clazz);

    public void removeSimple(String[] ids, Class clazz);

    public int remove(String[] propertyNames, Object[] values, Class<T> clazz);

    public List<T> getAll(Object... obj);

    public Page<T> getAll(int start, int pageSize, Object... obj);

    public List<T> findByQuery(Query query);

    public Page<T> findByQuery(Query query, int start, int pageSize);

    public Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, int start,
            int pageSize);

    public Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, Page<T> page);

    public List<T> findByQuery(QueryObject<T> queryObject);

    public boolean isUnique(T entity, String uniquePropertyNames);

    /**
     * Prefix search: each name in queryNames is compared with like against value followed by %,
     * and the conditions are joined with or.
     */
    public List<T> intelligentFind(String[] queryNames, String value);

    public List<T> findByHql(String hql, Object[] values);

    /**
     * The lowercase-b findbyHql is the paged overload; findByHql with an Object array returns an
     * unpaged list.
     */
    public Page<T> findbyHql(String hql, int start, int pageSize, Object... values);

    /**
     * Builds a select over hqlElements from tableName, falling back to the persist class name when
     * tableName is null or empty.
     */
    public Page<T> findByHql(String[] hqlElements, String tableName, Page<T> page);

    public Map<String, String> findByInputPrompt(String queryColumns);

    public Map getObjectDetail(String objId, Class clazz, String[] hqlElements, Map... enumMap);

    /**
     * Stamps verify time and user on a VerifyObject and saves it; other types are rejected with
     * IllegalArgumentException.
     */
    public T verify(T object);

}
