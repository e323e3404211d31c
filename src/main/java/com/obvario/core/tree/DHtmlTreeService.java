/*
 * Service contract that returns a StringBuilder for a tree, given a BaseTree, a query, a DHtmlTree
 * and optional filter lists.
 */
package com.obvario.core.tree;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.service.BaseGenericService;

import java.util.List;

public interface DHtmlTreeService extends BaseGenericService {
	public StringBuilder getTree(BaseTree tree,
			QueryObject query, DHtmlTree dHtmlTree,
			List... filterList) throws Exception;
}
