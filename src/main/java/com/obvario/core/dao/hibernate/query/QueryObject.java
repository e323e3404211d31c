package com.obvario.core.dao.hibernate.query;

/**
 * <h3>支持构建QueryObject</h3>
 * <p>{getQueryParam 获取QueryParam}{@link QueryParam}</p>
 * <p>{getEntityClass 获取Entity Class}</p>
 * <p>{getQueryProjections 获取查询时要实现的查询字段列表}</p>
 *
 * @param <T>
 * 
 */
public interface QueryObject<T> {

	/**
	 * An implementation holds one query's entity class, projection list and QueryParam. Each part
	 * can be replaced through its setter.
	 */
	Class<T> getEntityClass();

	void setEntityClass(Class<T> entityClass);

	/**
	 * 获取查询字段，用于投影查询。
	 * @return
	 */
	QueryProjections getQueryProjections();

	/**
	 * 用户设置这次要查询的字段列表
	 * @param queryProjections
	 */
	void setQueryProjections(QueryProjections queryProjections);

	/**
	 * 获取QueryParam
	 * @return
	 */
	QueryParam getQueryParam();

	void setQueryParam(QueryParam queryParam);

}
