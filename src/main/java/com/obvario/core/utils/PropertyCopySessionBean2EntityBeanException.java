/*
 * Unchecked exception, as an IllegalArgumentException, that passes a message and optionally a
 * cause straight to the superclass constructors.
 */
package com.obvario.core.utils;

public class PropertyCopySessionBean2EntityBeanException extends
		IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	/**
	 * @see IllegalArgumentException#IllegalArgumentException(String)
	 * @param msg
	 */
	public PropertyCopySessionBean2EntityBeanException(String msg) {
		super(msg);
	}

	/**
	 * @see IllegalArgumentException#IllegalArgumentException(String, Throwable)
	 * @param msg
	 * @param t
	 */
	public PropertyCopySessionBean2EntityBeanException(String msg, Throwable t) {
		super(msg, t);
	}
}
