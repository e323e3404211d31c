/*
 * Checked exception, so callers must catch or declare it; the ExceptionCodes constructors take
 * their message from the code's resource bundle lookup at construction time.
 */
package com.obvario.core.exception;

/**
 * 非运行时异常
 */
public class JQueryException extends Exception {
  
  public JQueryException() {
    super();
  }
  
  public JQueryException(String msg) {
    super(msg);
  }
  
  public JQueryException(ExceptionCodes code) {
    super(code.getMessage());
  }

  public JQueryException(Throwable cause) {
    super(cause);
  }

  public JQueryException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public JQueryException(ExceptionCodes code, Throwable cause) {
    super(code.getMessage(), cause);
  }
  
  
}
