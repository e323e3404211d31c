/*
 * Declares an untyped DAO contract for save, get, list, remove and query operations over plain
 * Object entities and Serializable ids. It is marked deprecated. setCommandClass takes the entity
 * class as a Class value. Paged variants take a start offset and a page size and return a Page
 * instead of a List. Queries can be given as HQL with a parameter array, as property name and
 * value arrays, as a query string, or as QueryObject or Query.
 */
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
  public void setCommandClass(Class clazz);

  public Object save(Object object);

  public int save(String hql, Object[] params);

  public Object get(Serializable id);

  public List getAll(String orderByProperty, boolean isAsc);

  public Page getAll(int start, int pageSize, String orderBy, boolean isAsc);

  public void remove(Object object);

  public void remove(Serializable id);

  public void remove(String[] ids);

  /**
   * removeSimple returns an int, while the remove overloads taking ids return nothing.
   */
  public int removeSimple(String[] ids);

  public int remove(String[] propertyNames, Object[] values);

  public List findbyHql(String hql, Object[] params);

  public Page findbyHql(String hql, int start, int size, Object[] params);

  public List find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc);

  public Page find(String[] propertyNames, Object[] values,
      String orderByProperty, boolean isAsc, int start, int size);

  public Object findUnique(String propertyName, Object value);

  public boolean isUnique(Object entity, String uniquePropertyName);

  // 标准的QBL方式
  Page findByQuery(String queryString, int start, int pageSize);

  Page findByQuery(QueryObject queryObject, boolean cacheable, int start,
      int pageSize);

  /**
   * 将侧重与查询对象形式的实现,不依HQL语句 而直接使用QueryObject来封装查询语句
   */
  List findByQuery(QueryObject queryObject);

  public List findByQuery(Query query);
}
