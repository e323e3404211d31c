package com.obvario.core.tree;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.service.BaseGenericService;

import java.util.List;

public abstract interface DHtmlTreeService extends BaseGenericService {
	/**
	 * Builds the tree output as a StringBuilder; implementations may throw any exception.
	 */
	public abstract StringBuilder getTree(BaseTree paramBaseTree,
			QueryObject paramQueryObject, DHtmlTree paramDHtmlTree,
			List... paramVarArgs) throws Exception;
}
