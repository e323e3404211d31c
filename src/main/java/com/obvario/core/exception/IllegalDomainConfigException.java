/*
 * Marks an invalid domain configuration, reusing the commons-lang IllegalClassException
 * message-only constructor.
 */
package com.obvario.core.exception;

import org.apache.commons.lang.IllegalClassException;

/**
 * 不合法的配置异常
 */
public class IllegalDomainConfigException extends IllegalClassException {
	private static final long serialVersionUID = 1L;
	
    public IllegalDomainConfigException(String msg) {
    	super(msg);
    }
}
