/*
 * Spring empty-result exception for an enumeration properties file that yields nothing, reported
 * with the expected result size.
 */
package com.obvario.core.exception;

import org.springframework.dao.EmptyResultDataAccessException;

public class EnumLoadEmptyResultException extends EmptyResultDataAccessException {

  private static final long serialVersionUID = 1L;

  public EnumLoadEmptyResultException(String msg) {
    // Appends a hint about the configured file path and reports an expected size of 0.
    super(msg +  " 枚举属性文件读取不到, 可能是EnumSerivce.java在srplartform-ctx.xml配置的文件路径引用错误", 0);
  }
  
  public EnumLoadEmptyResultException(String msg, int expectedSize) {
    super(msg, expectedSize);
  }
  
}
