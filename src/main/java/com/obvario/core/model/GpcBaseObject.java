/*
 * Serializable contract exposing an object id and a readable, writable creation timestamp.
 */
package com.obvario.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 所有应用域对象需要实现此接口。
 */
public interface GpcBaseObject extends Serializable {
    String getObjId();

    Date getCreateTime();

    void setCreateTime(Date createTime);
}
