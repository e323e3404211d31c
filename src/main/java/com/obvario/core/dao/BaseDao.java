package com.obvario.core.dao;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.utils.Page;

import java.io.Serializable;
import java.util.List;

/**
 * 基本T DAO接口
 * 
 * 
 */
@Deprecated
public interface BaseDao {
  /**
   * BaseGenericDao declares typed counterparts of these operations.
   */
  void setCommandClass(Class clazz);

  Object save(Object object);

  /**
   * Takes a statement and its parameters instead of an entity, and returns an int rather than the
   * saved object.
   */
  int save(String hql, Object[] params);

  /**
   * Ids are Serializable here, while BaseGenericDao takes String ids.
   */
  Object get(Serializable id);

  List getAll(String orderByProperty, boolean isAsc);

  Page getAll(int start, int pageSize, String orderBy, boolean isAsc);

  void remove(Object object);

  void remove(Serializable id);

  void remove(String[] ids);

  int removeSimple(String[] ids);

  /**
   * Unlike the void remove overloads, this one and removeSimple return an int.
   */
  int remove(String[] propertyNames, Object[] values);

  List findbyHql(String hql, Object[] params);

  Page findbyHql(String hql, int start, int size, Object[] params);

  List find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc);

  Page find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc, int start, int size);

  Object findUnique(String propertyName, Object value);

  boolean isUnique(Object entity, String uniquePropertyName);

  // 标准的QBL方式
  Page findByQuery(String queryString, int start, int pageSize);

  Page findByQuery(QueryObject queryObject, boolean cacheable, int start,
      int pageSize);

  /**
   * 将侧重与查询对象形式的实现,不依HQL语句 而直接使用QueryObject来封装查询语句
   */
  List findByQuery(QueryObject queryObject);

  List findByQuery(Query query);
}
