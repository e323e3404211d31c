/*
 * Narrows the locator to DAOs: the default target and any bean looked up by name are cast to
 * BaseDao.
 */
package com.obvario.core.utils.locator;

import com.obvario.core.dao.BaseDao;
import com.obvario.core.exception.TargetNotFoundException;

@Deprecated
public class DaoLocator extends AbstractLocator {

	private static final long serialVersionUID = 1L;

	public BaseDao getDefaultDao() {
		return (BaseDao) this.getDefaultTarget();
	}

	public BaseDao getEntityDao(String key) throws TargetNotFoundException {
		return (BaseDao) this.locate(key);
	}

}
