/*
 * Gives an object about to be saved a creation time if it has none, and returns that same object.
 */
package com.obvario.example.service;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/** The demoNodeManagerImpl bean that BaseGenericServiceImpl.save calls before the DAO saves. */
public class DemoNodeManagerImpl {

	public GpcBaseObject save(GpcBaseObject object) {
		if (object.getCreateTime() == null) {
			object.setCreateTime(new Date());
		}
		return object;
	}
}
