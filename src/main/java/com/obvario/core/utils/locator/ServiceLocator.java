/*
 * Narrows the locator to services: the default target and any bean fetched by name are cast to
 * BaseService, so a bean of another type causes a ClassCastException.
 */
package com.obvario.core.utils.locator;

import com.obvario.core.exception.TargetNotFoundException;
import com.obvario.core.service.BaseService;

@Deprecated
public class ServiceLocator extends AbstractLocator {


	private static final long serialVersionUID = 1L;

	public BaseService getDefaultService() throws TargetNotFoundException {
		return (BaseService) this.getDefaultTarget();

	}

	public BaseService getService(String key) throws TargetNotFoundException {
		return (BaseService) this.locate(key);
	}
}
