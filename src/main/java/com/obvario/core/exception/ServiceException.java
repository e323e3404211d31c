/*
 * Business-level RootException subtype adding nothing beyond the inherited no-argument
 * constructor.
 */
package com.obvario.core.exception;

/**
 * <p>
 *  业务异常，所有业务相关的异常从此类扩展
 * </p>
 **/

public class ServiceException extends RootException {

	private static final long serialVersionUID = 1L;

}
