/*
 * Unchecked exception built on Spring's NestedRuntimeException, so a cause given to the
 * two-argument constructor stays reachable through the nested-exception accessors.
 */
package com.obvario.core.exception;

import org.springframework.core.NestedRuntimeException;

public class CommandClassNotSetException extends NestedRuntimeException {  

  private static final long serialVersionUID = 1L;

  public CommandClassNotSetException(String msg, Throwable cause) {  
    super(msg, cause);  
  }  

  public CommandClassNotSetException(String msg) {  
    super(msg);  
  }  

}
