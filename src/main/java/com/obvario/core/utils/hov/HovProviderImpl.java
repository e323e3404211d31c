/*
 * Runs a lookup's query as HQL through Hibernate. HovUtils builds the query text and its ordered
 * values, which are bound as positional parameters.
 */
package com.obvario.core.utils.hov;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HovProviderImpl extends HibernateDaoSupport implements HovProvider {

	public List getHovData(Hov hov) throws Exception {
		Map query = HovUtils.getQuery(hov);
		String queryString = (String) query.get("queryString");
		Vector values = (Vector) query.get("values");
		return this.getHibernateTemplate().find(queryString, values.toArray());
	}

}
