/*
 * Makes Ehcache's page-caching filter take its CacheManager from the bean named "cacheManager",
 * looked up through FrameBeanFactory each time the filter asks for it.
 */
package com.obvario.core.web.filter;

import com.obvario.core.context.FrameBeanFactory;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.constructs.web.filter.SimplePageCachingFilter;

public class FrameSimplePageCachingFilter extends SimplePageCachingFilter{

	@Override
	protected CacheManager getCacheManager() {
		return (CacheManager) FrameBeanFactory.getBean("cacheManager");
	}

	

}
