/*
 * Declares the generic DAO contract for entities extending GpcBaseObject, built on Spring's
 * Hibernate 3 support. It exposes HibernateTemplate access alongside save, get, remove, find and
 * paged query operations. Many methods come as a typed form returning T and an untyped form that
 * takes an explicit Class. Paged methods take a start offset and a size and return a Page. Queries
 * can be given as HQL with parameters, as property name and value arrays, or as QueryObject,
 * Query, Criteria or Criterion. BaseDaoExtend builds soft deletion on this contract.
 */
package com.obvario.core.dao;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.Page;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * 基本T DAO接口
 * 
 * 
 */
public interface BaseGenericDao<T extends GpcBaseObject> {

  /**
   * objs is varargs, as in getAll and the remove by properties, so callers may pass no arguments.
   */
  public HibernateTemplate getHibernateCacheTemplate(Object... objs);

  public HibernateTemplate getHibernateTemplate();

  public Class getPersistClass();

  // save origin
  public T save(T object);

  // save
  public Object save(Object object, Class clazz);
  
  /**
   * saveByObject accepts any GpcBaseObject and returns the base type, so callers who need T must
   * cast the result.
   */
  public GpcBaseObject saveByObject(GpcBaseObject object);

  // save
  public List<T> save(Collection<T> collection);

  // save
  public List save(Collection collection, Class clazz);

  public int saveByHQL(String hql, Object[] params);

  /**
   * Ids here are Strings, unlike the Serializable ids of the older BaseDao.
   */
  public T get(String id);

  public Object get(String id, Class clazz);

  public List<T> getAll(Object... objs);

  public List<T> getAll(String orderByProperty, boolean isAsc, Object... objs);

  public Page<T> getAll(int start, int pageSize, String orderBy,
      boolean isAsc, Object... objs);

  public void remove(GpcBaseObject object);

  public void remove(String id, Class clazz);

  public void remove(String[] ids, Class clazz);

  public int removeSimple(String[] ids);

  public int remove(String[] propertyNames, Object[] values, Object... objects);

  public List<T> findbyHql(String hql, Object... params);

  public Page<T> findbyHql(String hql, int start, int size, Object... params);

  public List<T> find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc);

  public Page<T> find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc, int start, int size);

  public T findUnique(String propertyName, Object value);

  public boolean isUnique(T entity, String uniquePropertyName);

  public Page<T> findByQuery(String hql, int start, int size);

  public Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, int start, int size);
  
  /**
   * This overload returns a raw Page and takes a Class, unlike the typed findByQuery overloads.
   */
  public Page findByQuery(QueryObject<T> queryObject, int start, int size, Class clazz);


  public List<T> findByQuery(QueryObject<T> queryObject);

  public List<T> findByQuery(Query query);
  
  public List findByQueryObject(QueryObject queryObject);

  /**
   * The three pageQuery overloads select by Criterion conditions, by HQL with values, or by a
   * prepared Criteria. Each returns a Page limited by start and size.
   */
  public Page<T> pageQuery(int start, int size, Criterion... criterions);

  public Page<T> pageQuery(String hql, int start, int size, Object... values);

  public Page<T> pageQuery(Criteria criteria, int start, int size);

  /**
   * This overload takes the main HQL, its element strings and a separate count query, along with
   * the Page it returns as a Page of T.
   */
  public Page<T> findByHql(String hql, String[] hqlElements,
      String hqlCount, Page<T> page);

  public Map<String, String> findByInputPrompt(String queryColumns);

  public void evictBySessionFactory(Class clazz);
  
  public List<T> findListByQueryObject(QueryObject<T> queryObject);

  public void removeObject(String[] ids, Class clazz);

/**
 * enumMap is varargs, so callers may pass no maps at all.
 */
public Map getObjectDetail(String objId, Class clazz, String[] names, Map... enumMap);
}
