/*
 * Lets a verification step read an opinion and stamp the verifying user and time.
 */
package com.obvario.core.model;

import com.obvario.srplatform.auth.domain.User;

import java.util.Date;

public interface VerifyObject{
	public String getOpinion();
	//实现这个接口的类应该在这个属性前面使用@Immutable注释
	void setVerifyUser(User user);
	void setVerifyTime(Date time);
}
