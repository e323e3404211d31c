/*
 * Deprecated service that looks up its DAO on every call from a DaoLocator, keyed by
 * ContextUtils.getDaoKey on the commandClass set through setCommandClass. Both daoLocator and
 * commandClass must be injected before use: the before-hooks of save, remove, get and QueryObject
 * finds throw CommandClassNotSetException while commandClass is null, while getAll, removeSimple,
 * isUnique and the Query-based finds have no such check. Calls are wrapped in overridable hooks,
 * and intelligentFind builds prefix-match HQL from validated property names.
 */
package com.obvario.core.service.impl;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.exception.CommandClassNotSetException;
import com.obvario.core.exception.ServiceException;
import com.obvario.core.model.BaseObject;
import com.obvario.core.service.BaseService;
import com.obvario.core.utils.ContextUtils;
import com.obvario.core.utils.Page;
import com.obvario.core.utils.locator.DaoLocator;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Deprecated
public class BaseServiceImpl implements BaseService {
	/**
	 * No default; it stays null until setDaoLocator is called, and every DAO-backed method reads
	 * it through getDaoLocator.
	 */
	private DaoLocator daoLocator;
	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * Entity type whose DAO key selects the DAO and whose class name heads the HQL in
	 * intelligentFind.
	 */
	protected Class commandClass;

	/* (non-Javadoc)
	 * @see com.obvario.core.service.BaseService#save(com.obvario.core.model.BaseObject)
	 */
	public BaseObject save(BaseObject obj) {
		// Throws before the DAO lookup when commandClass is unset.
		onBeforeSave(obj);
		getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).save(obj);
		onAfterSave(obj);
		return obj;
	}

	/**
	 * 请用set注入该属性
	 */
	public void setCommandClass(Class commandClass) {
		this.commandClass = commandClass;
	}

	/**
	 * 获取接口命令输入类
	 */
	public Class getCommandClass() {
		return commandClass;
	}

	/* (non-Javadoc)
	 * @see com.obvario.core.service.BaseService#remove(java.io.Serializable)
	 */
	public void remove(Serializable objId) {
		onBeforeRemove(objId);
		getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).remove(objId);
		onAfterRemove(objId);
	}

	/* (non-Javadoc)
	 * @see com.obvario.core.service.BaseService#getAll()
	 */
	@SuppressWarnings("unchecked")
	public List getAll() {
		// No before-hook runs here, so an unset commandClass goes straight to getDaoKey.
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).getAll("id", true);
	}

	/* (non-Javadoc)
	 * @see com.obvario.core.service.BaseService#getAll(int, int)
	 */
	public Page getAll(int start, int pageSize) {
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).getAll(start, pageSize,
				"objId", true);
	}

	/* (non-Javadoc)
	 * @see com.obvario.core.service.BaseService#get(java.io.Serializable)
	 */
	public BaseObject get(Serializable objId) {
		onBeforeGet(objId);
		BaseObject obj = (BaseObject) getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass))
				.get(objId);
		onAfterGet(obj);
		return obj;
	}

	/* (non-Javadoc)
	 * @see com.obvario.core.service.BaseService#findByQuery(com.obvario.core.dao.hibernate.query.Query)
	 */
	@SuppressWarnings("unchecked")
	public List findByQuery(Query query) throws ServiceException {
		// Calls the private Query hook, which is empty and cannot be overridden, unlike the
		// QueryObject hook that checks commandClass.
		onFindByQuery(query);
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass))
				.findByQuery(query);
	}

	@SuppressWarnings("unchecked")
	public List intelligentFind(String[] queryNames, String value) {
		Object[] values = new Object[queryNames.length];
		StringBuffer sb = new StringBuffer();
		// commandClass is dereferenced directly, so this throws NullPointerException when it is
		// unset.
		sb.append("from " + commandClass.getName() + " as theObj ");
		for (int i = 0; i < queryNames.length; i++) {
			// Names are spliced into the HQL, so each must be a dotted identifier path; the search
			// value is bound as a parameter.
			if (!isPropertyPath(queryNames[i])) {
				throw new IllegalArgumentException("invalid property name: " + queryNames[i]);
			}
			sb.append(i == 0 ? " where" : " or");
			sb.append(" theObj." + queryNames[i] + " like ?");
			// Example: names {code} and value 12 give where theObj.code like ? bound to 12%.
			values[i] = value + "%";
		}
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).findbyHql(
				sb.toString(), values);
	}

	/**
	 * Same identifier-path check as in BaseGenericServiceImpl: empty segments, leading digits and
	 * any non-identifier character fail.
	 */
	private static boolean isPropertyPath(String name) {
		if (name == null) {
			return false;
		}
		for (String part : name.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	public Page findByQuery(Query query, int start, int pageSize) throws ServiceException {
		onFindByQuery(query);
		// The query text comes from toString, and its parameters go to the paged HQL finder.
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).findbyHql(
				query.toString(), start, pageSize, query.getParameterValues());
	}

	private void onFindByQuery(Query query) {
	}

	@SuppressWarnings("unchecked")
	public Page findByQuery(QueryObject queryObject, boolean cacheable, int start, int pageSize) {
		onFindByQuery(queryObject);
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).findByQuery(queryObject,
				cacheable, start, pageSize);

	}

	@SuppressWarnings("unchecked")
	public List findByQuery(QueryObject queryObject) {
		onFindByQuery(queryObject);
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).findByQuery(queryObject);
	}

	public boolean isUnique(Object entity, String uniquePropertyNames) {
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).isUnique(entity,
				uniquePropertyNames);
	}

	/**
	 * These before-hooks are the only guard on commandClass; an override that does not call super
	 * drops the check.
	 */
	protected void onBeforeSave(BaseObject object) throws CommandClassNotSetException {
		if (commandClass == null)
			throw new CommandClassNotSetException("commandClass还未设置！");
	}

	/**
	 * After-hooks do nothing here; subclasses override them to act once the DAO call has returned.
	 */
	protected void onAfterSave(BaseObject object) throws ServiceException {
		;
	}

	protected void onBeforeRemove(Serializable objId) throws CommandClassNotSetException {
		if (commandClass == null)
			throw new CommandClassNotSetException("commandClass还未设置！");
	}

	protected void onAfterRemove(Serializable objId) throws ServiceException {
		;
	}

	protected void onBeforeGet(Serializable objId) throws CommandClassNotSetException {
		if (commandClass == null)
			throw new CommandClassNotSetException("commandClass还未设置！");
	}

	protected void onAfterGet(BaseObject object) throws ServiceException {
		;
	}

	protected void onFindByQuery(QueryObject queryObject) throws CommandClassNotSetException {
		if (commandClass == null)
			throw new CommandClassNotSetException("commandClass还未设置！");
	}

	public DaoLocator getDaoLocator() {
		return daoLocator;
	}

	public void setDaoLocator(DaoLocator daoLocator) {
		this.daoLocator = daoLocator;
	}

	public void remove(String[] ids) {
		// Each id goes through remove(Serializable) and so through both remove hooks; the first
		// exception stops the loop.
		for (int i = 0; i < ids.length; i++) {
			remove(ids[i]);
		}
	}

	public void removeSimple(String[] ids) {
		// One DAO call with the whole array, with no hooks and no commandClass check.
		getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).remove(ids);
	}

	public int remove(String[] propertyNames, Object[] values) {
		// Returns the DAO's int result unchanged; no hooks run.
		return getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass)).remove(propertyNames,
				values);
	}
}
