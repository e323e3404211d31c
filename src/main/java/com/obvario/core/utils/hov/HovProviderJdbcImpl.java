/*
 * Runs a lookup's query as plain SQL through Spring JDBC, binding the values that HovUtils
 * collected as positional parameters. Each row comes back as a map from column name to value.
 */
package com.obvario.core.utils.hov;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 返回Jdbc实现
 */
public class HovProviderJdbcImpl extends JdbcDaoSupport implements HovProvider {
	public List getHovData(Hov hov) throws Exception {
		Map query = HovUtils.getQuery(hov);
		String queryString = (String) query.get("queryString");
		Vector values = (Vector) query.get("values");
		return this.getJdbcTemplate().queryForList(queryString, values.toArray());
	}
}
