package com.obvario.core.exception;

import java.util.ResourceBundle;

public enum ExceptionCodes {
  CANNOT_GET_VALUE_FROM_METH(1)
  ;
  
  private int code;
  private String message;
  /**
   * Loaded once when the enum class initialises, so a missing exceptionCodes bundle fails that
   * initialisation.
   */
  private static final ResourceBundle messages = ResourceBundle.getBundle("exceptionCodes");
  private final String ERR_PREFIX = "JQTERR-";
  
  // the message bundle is not yet loaded while the constants are built,
  // so the message is only read on demand
  ExceptionCodes(int code) {
    this.code = code;
  }
  
  public String getMessage() {
    // Looks up the key "JQTERR-" plus the code, so code 1 reads "JQTERR-1". An absent key throws
    // MissingResourceException.
    return message = messages.getString(getCode(code));
  }
  
  private String getCode(int code) {
    return ERR_PREFIX + code;
  }
  
}
