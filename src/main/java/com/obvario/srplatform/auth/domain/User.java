/*
 * A serializable domain object with three plain properties and no logic; setters store values
 * without checks.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * A user of the platform: the principal of the signed-in user and the author recorded on domain
 * objects.
 */
public class User implements GpcBaseObject {
	private static final long serialVersionUID = 1L;

	private String objId;
	private String userName;
	/**
	 * The Date is stored and returned as given, not copied, so a caller that changes it changes
	 * this user's value.
	 */
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
