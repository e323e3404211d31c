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

  HibernateTemplate getHibernateCacheTemplate(Object... objs);

  HibernateTemplate getHibernateTemplate();

  Class getPersistClass();

  // save origin
  T save(T object);

  // save
  Object save(Object object, Class clazz);
  
  GpcBaseObject saveByObject(GpcBaseObject object);

  // save
  List<T> save(Collection<T> collection);

  // save
  List save(Collection collection, Class clazz);

  /**
   * Returns an int, unlike the entity save overloads.
   */
  int saveByHQL(String hql, Object[] params);

  /**
   * Ids are Strings here, unlike the Serializable ids of BaseDao.
   */
  T get(String id);

  Object get(String id, Class clazz);

  List<T> getAll(Object... objs);

  List<T> getAll(String orderByProperty, boolean isAsc, Object... objs);

  Page<T> getAll(int start, int pageSize, String orderBy,
      boolean isAsc, Object... objs);

  void remove(GpcBaseObject object);

  void remove(String id, Class clazz);

  void remove(String[] ids, Class clazz);

  int removeSimple(String[] ids);

  int remove(String[] propertyNames, Object[] values, Object... objects);

  /**
   * With Object... params, a single Object[] argument is taken as the whole parameter list, not as
   * one parameter.
   */
  List<T> findbyHql(String hql, Object... params);

  Page<T> findbyHql(String hql, int start, int size, Object... params);

  List<T> find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc);

  Page<T> find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc, int start, int size);

  T findUnique(String propertyName, Object value);

  boolean isUnique(T entity, String uniquePropertyName);

  Page<T> findByQuery(String hql, int start, int size);

  Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, int start, int size);
  
  /**
   * Untyped counterpart of the overload above; clazz sets the result type and the Page is raw.
   */
  Page findByQuery(QueryObject<T> queryObject, int start, int size, Class clazz);


  List<T> findByQuery(QueryObject<T> queryObject);

  List<T> findByQuery(Query query);
  
  List findByQueryObject(QueryObject queryObject);

  Page<T> pageQuery(int start, int size, Criterion... criterions);

  Page<T> pageQuery(String hql, int start, int size, Object... values);

  Page<T> pageQuery(Criteria criteria, int start, int size);

  /**
   * A separate method from findbyHql, told apart only by the capital H; it takes and returns a
   * Page.
   */
  Page<T> findByHql(String hql, String[] hqlElements,
      String hqlCount, Page<T> page);

  Map<String, String> findByInputPrompt(String queryColumns);

  void evictBySessionFactory(Class clazz);
  
  List<T> findListByQueryObject(QueryObject<T> queryObject);

  void removeObject(String[] ids, Class clazz);

/**
 * enumMap is varargs, so callers may pass no maps at all.
 */
Map getObjectDetail(String objId, Class clazz, String[] names, Map... enumMap);
}
