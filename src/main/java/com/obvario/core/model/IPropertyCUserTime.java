/*
 * Adds the creating user to the creation-timestamp contract it extends.
 */
package com.obvario.core.model;

import com.obvario.srplatform.auth.domain.User;

public interface IPropertyCUserTime extends IPropertyCTime {
    User getCreateUser();

    void setCreateUser(User user);
}
