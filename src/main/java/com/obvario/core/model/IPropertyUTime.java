/*
 * Adds an update timestamp on top of the GpcBaseObject contract.
 */
package com.obvario.core.model;

import java.util.Date;

public interface IPropertyUTime extends GpcBaseObject {
    Date getUpdateTime();

    void setUpdateTime(Date updateTime);
}
