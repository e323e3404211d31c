/*
 * Adds the updating user on top of the update-timestamp contract.
 */
package com.obvario.core.model;

import com.obvario.srplatform.auth.domain.User;

public interface IPropertyUUserTime extends IPropertyUTime {
    User getUpdateUser();

    void setUpdateUser(User user);
}
