/*
 * Getter and setter pair for an object's creation timestamp.
 */
package com.obvario.core.model;

import java.util.Date;

public interface IPropertyCTime {
    Date getCreateTime();

    void setCreateTime(Date createTime);
}
