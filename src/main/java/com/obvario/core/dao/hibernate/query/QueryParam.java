/*
 * Holds one query condition plus the conditions joined to it with AND, so a query builder can walk
 * them as a tree. Equality and hashing use only name, op and value, so two conditions with
 * different AND children still compare equal. removeAndParams relies on this to drop a condition
 * by its content rather than by its identity.
 */
package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <h3>查询条件</h3>
 * One condition (property name, HQL operator, value) plus the conditions joined to it with AND.
 * An empty QueryParam (no name) only carries its AND conditions. The operator is written as in
 * HQL ("=", "<>", ">", ">=", "<", "<=", "like", "is" with a null value, "is not"); a "like" value
 * is matched as a substring.
 */
public class QueryParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String op;
	private Object value;
	/**
	 * getAndParams hands out this same list, so a caller that adds to it changes this condition's
	 * children.
	 */
	private List<QueryParam> andParams = new ArrayList<QueryParam>();

	public QueryParam() {
	}

	public QueryParam(String name, String op, Object value) {
		this.name = name;
		this.op = op;
		this.value = value;
	}

	/**
	 * 添加一个AND条件
	 */
	public QueryParam and(QueryParam queryParam) {
		andParams.add(queryParam);
		// Returning this lets calls chain, e.g. q.and(a).and(b) adds both a and b under q.
		return this;
	}

	/**
	 * 删除一个相等(名称、操作符、值)的AND条件
	 */
	public void removeAndParams(QueryParam queryParam) {
		// List.remove compares with equals, so it drops only the first matching condition and does
		// nothing when none match.
		andParams.remove(queryParam);
	}

	public List<QueryParam> getAndParams() {
		return andParams;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof QueryParam)) {
			return false;
		}
		QueryParam other = (QueryParam) obj;
		return same(name, other.name) && same(op, other.op) && same(value, other.value);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		// Built from the same three fields as equals, so equal conditions always hash alike, as
		// HashSet and HashMap need.
		int h = name == null ? 0 : name.hashCode();
		h = h * 31 + (op == null ? 0 : op.hashCode());
		return h * 31 + (value == null ? 0 : value.hashCode());
	}

	public String toString() {
		return name + " " + op + " " + value + (andParams.isEmpty() ? "" : " and " + andParams);
	}
}
