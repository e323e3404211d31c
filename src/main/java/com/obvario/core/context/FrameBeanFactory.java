/*
 * Looks beans up by name, statically, in the context held in Constants.ctx; a call before that
 * field is set, or for a name with no bean, fails.
 */
package com.obvario.core.context;

import com.obvario.core.Constants;

import org.springframework.context.ApplicationContext;

/**
 * Gives beans of the running context, which StartupListener publishes in Constants.ctx.
 */
public class FrameBeanFactory {

	public static Object getBean(String name) {
		return ((ApplicationContext) Constants.ctx).getBean(name);
	}
}
