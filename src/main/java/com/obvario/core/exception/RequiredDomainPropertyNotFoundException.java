/*
 * Unchecked commons-lang IllegalClassException subtype that carries only a caller-supplied
 * message.
 */
package com.obvario.core.exception;

import org.apache.commons.lang.IllegalClassException;

public class RequiredDomainPropertyNotFoundException extends IllegalClassException {
	private static final long serialVersionUID = 1L;
	
    public RequiredDomainPropertyNotFoundException(String msg) {
    	super(msg);
    }
}
