/*
 * Base class for looking up Spring beans by name. locate fills the static context from
 * Constants.ctx on its first call, so all locators share it. It throws TargetNotFoundException
 * when the lookup yields null, and subclasses return the default target as is.
 */
package com.obvario.core.utils.locator;

import com.obvario.core.Constants;
import com.obvario.core.exception.TargetNotFoundException;

import java.util.Map;

import org.springframework.context.ApplicationContext;

@Deprecated
public abstract class AbstractLocator {
	public static ApplicationContext context;

	private Object defaultTarget;

	private Map objects;

	public Object getDefaultTarget() {
		return defaultTarget;
	}

	public void setDefaultTarget(Object defaultTarget) {
		this.defaultTarget = defaultTarget;
	}

	public Map getObjects() {
		return objects;
	}

	public void setObjects(Map objects) {
		this.objects = objects;
	}

	public Object locate(String key) {
		if (context == null) {
			context = (ApplicationContext) Constants.ctx;
		}
		Object obj = context.getBean(key);
		if (obj == null) {
			throw new TargetNotFoundException(key);
		}
		return obj;
	}
}
