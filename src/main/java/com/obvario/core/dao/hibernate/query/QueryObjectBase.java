/*
 * A mutable QueryObject holding the entity class, the condition tree and the projections that the
 * DAO turns into HQL. Conditions and projections start as fresh objects, so callers can fill them
 * in place. The no-argument constructor leaves the class null, for findByQuery variants that take
 * the class separately.
 */
package com.obvario.core.dao.hibernate.query;

/**
 * QueryObject of one entity class; starts with an empty QueryParam and empty QueryProjections.
 */
public class QueryObjectBase<T> implements QueryObject<T> {
	private Class<T> entityClass;
	private QueryProjections queryProjections = new QueryProjections();
	private QueryParam queryParam = new QueryParam();

	public QueryObjectBase() {
	}

	public QueryObjectBase(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<T> getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public QueryProjections getQueryProjections() {
		return queryProjections;
	}

	public void setQueryProjections(QueryProjections queryProjections) {
		this.queryProjections = queryProjections;
	}

	public QueryParam getQueryParam() {
		return queryParam;
	}

	public void setQueryParam(QueryParam queryParam) {
		this.queryParam = queryParam;
	}
}
