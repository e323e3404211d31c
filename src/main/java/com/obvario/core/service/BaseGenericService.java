package com.obvario.core.service;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.Page;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Generic service for one domain type T. Methods that take a Class argument work on that class
 * rather than T.
 */
@SuppressWarnings("unchecked")
public interface BaseGenericService<T extends GpcBaseObject> {
    void evictBySessionFactory(Class clazz);

    Class getPersistClass();

    T save(T object);

    Object save(Object object, Class clazz);

    GpcBaseObject saveByObject(GpcBaseObject object);

    void removeObject(String[] ids, Class clazz);

    List<T> save(Collection<T> collection);

    List save(Collection collection, Class clazz);

    T get(String objId);

    Object get(String id, Class clazz);

    void remove(String objId, Class clazz);

    /**
     * Removes ids one at a time, so per-object remove hooks run for each. removeSimple hands the
     * whole array to the DAO in one call.
     */
    void remove(String[] ids, Class clazz);

    void removeSimple(String[] ids, Class clazz);

    int remove(String[] propertyNames, Object[] values, Class<T> clazz);

    List<T> getAll(Object... obj);

    Page<T> getAll(int start, int pageSize, Object... obj);

    List<T> findByQuery(Query query);

    Page<T> findByQuery(Query query, int start, int pageSize);

    Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, int start,
            int pageSize);

    Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, Page<T> page);

    List<T> findByQuery(QueryObject<T> queryObject);

    boolean isUnique(T entity, String uniquePropertyNames);

    /**
     * Matches each named property against value as a prefix, with the conditions joined by OR.
     */
    List<T> intelligentFind(String[] queryNames, String value);

    List<T> findByHql(String hql, Object[] values);

    Page<T> findbyHql(String hql, int start, int pageSize, Object... values);

    Page<T> findByHql(String[] hqlElements, String tableName, Page<T> page);

    Map<String, String> findByInputPrompt(String queryColumns);

    Map getObjectDetail(String objId, Class clazz, String[] hqlElements, Map... enumMap);

    /**
     * Only for objects implementing VerifyObject. It stamps the verify time and current user, then
     * saves.
     */
    T verify(T object);

}
