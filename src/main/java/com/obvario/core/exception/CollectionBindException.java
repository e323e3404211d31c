/*
 * Unchecked exception built from a message string alone, with no wrapped cause.
 */
package com.obvario.core.exception;

public class CollectionBindException extends RuntimeException {

	public CollectionBindException(String message) {
		super(message);
	}
	
}
