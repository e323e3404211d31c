/*
 * Base unchecked exception that DaoException and ServiceException extend; it offers only a
 * no-argument constructor.
 */
package com.obvario.core.exception;

/**
 * <p>
 *  根异常，所有框架基础的异常类必须从本类集成<br>
 *  业务开发建议主动从此类扩展，或直接调用RuntimeException
 * </p>
 **/
public class RootException extends RuntimeException {

  public RootException() {
    super();
  }
  
	private static final long serialVersionUID = 1L;

}
