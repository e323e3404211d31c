package com.obvario.core.exception;

/**
 * 从其他系统传入参数，定位目标失败的异常类
 */
public class TargetNotFoundException extends RuntimeException {
  
  private static final long serialVersionUID = 1L;
  private String key;

  /**
   * constructor
   * @param key
   */
  public TargetNotFoundException(String key) {
    // No message is set; the key that could not be resolved is kept apart and read through getKey.
    super();
    this.key  = key;
  }

  /**
   * @return Returns the key.
   */
  public String getKey() {
    return key;
  }
  
  
}
