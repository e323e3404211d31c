/*
 * Default generic service that forwards nearly every call to the Hibernate-qualified
 * BaseGenericDao, wrapping save, get, remove, query and verify calls in empty protected hooks
 * subclasses can override. The entity type comes from getPersistClass, which reads the type
 * argument of the subclass's direct generic superclass, so a subclass must fix T (for example
 * extends BaseGenericServiceImpl<Foo>) for typed operations to work. save(T) first invokes, by
 * reflection, a Spring bean named after that class plus ManagerImpl and only then persists through
 * the DAO. findByInputPrompt alone uses the JDBC-qualified DAO, and intelligentFind builds its own
 * HQL after validating property paths.
 */
package com.obvario.core.service.impl;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.exception.ServiceException;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.model.VerifyObject;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.service.EnumService;
import com.obvario.core.utils.Page;
import com.obvario.plugin.acegi.AuthenticationHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service
@SuppressWarnings("unchecked")
public class BaseGenericServiceImpl<T extends GpcBaseObject> implements BaseGenericService<T> {

	protected final Log logger = LogFactory.getLog(getClass());
	@Qualifier("enumServiceImpl")
	@Autowired(required = true)
	protected EnumService enumService;
	@Autowired(required = true)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;
	/**
	 * Backs nearly every method; injection is optional, so without a baseGenericDaoHibernate bean
	 * this stays null and those methods fail with NullPointerException.
	 */
	@Qualifier("baseGenericDaoHibernate")
	@Autowired(required = false)
	private BaseGenericDao<T> baseGenericDao;
	/**
	 * Used only by findByInputPrompt; also optional, so it may be null.
	 */
	@Qualifier("baseDaoJDBC")
	@Autowired(required = false)
	private BaseGenericDao<T> baseGenericDaoJDBC;

	/**
	 * 在T对象本身会自动根据类型调用相应的BO进行保存。
	 */
	public T save(T object) {
		// Static type T selects the onBeforeSave(T) overload, not onBeforeSave(Object).
		onBeforeSave(object);
		// 根据类型调用相应的Manager
		Object manager = FrameBeanFactory.getBean(ClassUtils.getShortNameAsProperty(getPersistClass()) +
				"ManagerImpl");
		// Bean name example: for persist class com.x.FooOrder, getShortNameAsProperty gives
		// fooOrder, so the bean fetched is fooOrderManagerImpl.
		Class clazz = manager.getClass();
		try {
			// getMethod matches parameter types exactly, so the manager needs a public save
			// declared with GpcBaseObject; a save(FooOrder) overload alone is not found and ends
			// as IllegalStateException.
			Method method = clazz.getMethod("save", GpcBaseObject.class);
			method.invoke(manager, object);
		} catch (SecurityException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			// the manager's own exception reaches the caller, and nothing is stored
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new IllegalStateException(e.getCause());
		}
		// Reached only when the manager returned normally; the DAO then stores the same instance
		// and onAfterSave runs last.
		baseGenericDao.save(object);
		onAfterSave(object);
		return object;
	}

	/**
	 * 通过DAO保存任意对象。
	 */
	public Object save(Object object, Class clazz) {
		// Because object is statically Object, the onBeforeSave(Object) and onAfterSave(Object)
		// overloads run here, never the T ones; subclasses must override those to hook this path.
		onBeforeSave(object);
		baseGenericDao.save(object, clazz);
		onAfterSave(object);
		return object;
	}

	/**
	 * 不经过BO，新对象设置创建时间以后直接调用Dao。
	 */
	public GpcBaseObject saveByObject(GpcBaseObject object) {
		// A null id marks a new object, so only new objects get a creation time and existing ones
		// keep theirs; no hooks or manager call run on this path.
		if (object.getObjId() == null) {
			object.setCreateTime(new Date());
		}
		baseGenericDao.saveByObject(object);
		return object;
	}

	public List<T> save(Collection<T> collection) {
		// Bulk saves skip the manager lookup and every hook, delegating straight to the DAO.
		return baseGenericDao.save(collection);
	}

	public List save(Collection collection, Class clazz) {
		return baseGenericDao.save(collection, clazz);
	}

	/**
	 * 调用此方法默认为调用自己类型对应的DAO。
	 */
	public T get(String objId) {
		// Only this get runs the get hooks; it also relies on getPersistClass, so it needs a
		// subclass that fixes T.
		onBeforeGet(objId);
		T object = (T) baseGenericDao.get(objId, getPersistClass());
		onAfterGet(object);
		return object;
	}

	/**
	 * 任意取得指定的对象。
	 */
	public Object get(String id, Class clazz) {
		// No hooks run; the DAO resolves the id against the class passed in.
		return baseGenericDao.get(id, clazz);
	}

	public void remove(String objId, Class clazz) {
		// Hooks receive only the id, never the loaded object.
		onBeforeRemove(objId);
		baseGenericDao.remove(objId, clazz);
		onAfterRemove(objId);
	}

	public List<T> getAll(Object... obj) {
		return baseGenericDao.getAll("objId", true, new Object[] { getPersistClass() });
	}

	public Page<T> getAll(int start, int pageSize, Object... obj) {
		return baseGenericDao.getAll(start, pageSize, "objId", true, new Object[] { getPersistClass() });
	}

	public List<T> findByQuery(Query query) throws ServiceException {
		// This is the Query overload of onFindByQuery, separate from the QueryObject hook;
		// subclasses hooking both query styles must override both.
		onFindByQuery(query);
		return baseGenericDao.findByQuery(query);
	}

	public List<T> intelligentFind(String[] queryNames, String value) {
		// One bound value per property, all with the same prefix pattern; a null value becomes
		// null% by string concatenation.
		Object[] values = new Object[queryNames.length];
		StringBuffer sb = new StringBuffer();
		sb.append("from " + getPersistClass().getName() + " as theObj ");
		for (int i = 0; i < queryNames.length; i++) {
			// Property names are spliced into the HQL text, so each must pass isPropertyPath; the
			// search value only ever travels as a ? parameter.
			if (!isPropertyPath(queryNames[i])) {
				throw new IllegalArgumentException("invalid property name: " + queryNames[i]);
			}
			// Example: names {code, name} and value AB give from com.x.Foo as theObj where
			// theObj.code like ? or theObj.name like ? bound to AB% and AB%; an empty array
			// appends no where clause at all.
			sb.append(i == 0 ? " where" : " or");
			sb.append(" theObj." + queryNames[i] + " like ?");
			values[i] = value + "%";
		}
		return baseGenericDao.findbyHql(sb.toString(), values);
	}

	/**
	 * Accepts dot-separated Java identifiers such as customer.name; splitting with limit -1 keeps
	 * trailing empty segments, so an empty string, a.b. and a..b are rejected, as are segments
	 * starting with a digit.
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

	/**
	 * 支持HQL语句的查询。
	 */
	public Page<T> findByQuery(Query query, int start, int pageSize) throws ServiceException {
		onFindByQuery(query);
		// The Query is rendered to HQL by toString, and its parameter values are passed separately
		// to the paged DAO finder.
		return baseGenericDao.findbyHql(query.toString(), start, pageSize, query
				.getParameterValues());
	}

	/**
	 * Runs before both Query-based finds; an override can inspect the query or throw to stop it.
	 */
	protected void onFindByQuery(Query query) {
	}

	public Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, int start, int pageSize) {
		onFindByQuery(queryObject);
		return baseGenericDao.findByQuery(queryObject, cacheable, start, pageSize);

	}

	public Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, Page<T> page) {
		onFindByQuery(queryObject);
		// Only start and pageSize are read from page; the DAO builds the returned Page.
		return baseGenericDao.findByQuery(queryObject, cacheable, page.getStart(), page.getPageSize());
	}

	public List<T> findByQuery(QueryObject<T> queryObject) {
		onFindByQuery(queryObject);
		return baseGenericDao.findByQuery(queryObject);
	}

	public boolean isUnique(T entity, String uniquePropertyNames) {
		return baseGenericDao.isUnique(entity, uniquePropertyNames);
	}

	public void evictBySessionFactory(Class clazz) {
		baseGenericDao.evictBySessionFactory(clazz);
	}

	/**
	 * All hooks below are empty here. save(T) calls the T save hooks and save(Object, Class) the
	 * Object ones; saveByObject, the bulk saves and verify call none of them.
	 */
	protected void onBeforeSave(T object) {
	}

	protected void onAfterSave(T object) {
	}

	protected void onBeforeSave(Object object) {
	}

	protected void onAfterSave(Object object) {
	}

	/**
	 * Remove hooks fire only through remove(id, clazz) and remove(ids, clazz), never through
	 * removeSimple, removeObject or the property-based remove.
	 */
	protected void onBeforeRemove(String id) {
	}

	protected void onAfterRemove(String id) {
	}

	protected void onBeforeGet(String id) {
	}

	protected void onAfterGet(T object) {
	}

	protected void onFindByQuery(QueryObject<T> queryObject) {
	}

	/**
	 * onBeforeVerify runs before the VerifyObject check, so it also runs for objects that are then
	 * rejected.
	 */
	protected void onBeforeVerify(T object) {
	}

	protected void onAfterVerify(T object) {
	}

	public void remove(String[] ids, Class clazz) {
		// Per-id removal runs both remove hooks for each id; an exception stops the loop, so later
		// ids are not attempted.
		for (String id : ids) {
			remove(id, clazz);
		}
	}

	public void removeSimple(String[] ids, Class clazz) {
		// One DAO call with the whole array and no hooks.
		baseGenericDao.remove(ids, clazz);
	}

	public int remove(String[] propertyNames, Object[] values, Class<T> clazz) {
		return baseGenericDao.remove(propertyNames, values, clazz);
	}

	public Page<T> findByHql(String[] hqlElements, String tableName, Page<T> page) {
		// Example: a null or empty tableName with persist class com.x.Foo uses com.x.Foo.
		if ("".equals(tableName) || (tableName == null)) {
			tableName = getPersistClass().getName();
		}
		String hql = "select";
		// Example: elements {name, code} build select name, code, and then substring cuts the
		// trailing comma, giving select name, code from com.x.Foo.
		if ((hqlElements != null) && (hqlElements.length != 0)) {
			for (String element : hqlElements) {
				hql += new StringBuilder(" ").append(element).append(",").toString();
			}
			hql = hql.substring(0, hql.length() - 1);
		} else {
			// With no elements the select clause is dropped, leaving just from plus the table
			// name.
			hql = "";
		}
		hql += " from " + tableName;
		// The count query ignores the select list and counts every row of the table's entity.
		String hqlCount = "select count(*) from " + tableName;
		return baseGenericDao.findByHql(hql, hqlElements, hqlCount, page);
	}

	public Map<String, String> findByInputPrompt(String queryColumns) {
		// Only method using the JDBC DAO, which may be null.
		return baseGenericDaoJDBC.findByInputPrompt(queryColumns);
	}

	/**
	 * 返回这个service中的domain类对象。
	 */
	public Class getPersistClass() {
		// Reads the first type argument of the direct superclass: FooService extends
		// BaseGenericServiceImpl<Foo> yields Foo. This class itself, or a subclass one level
		// further down, sees a non-parameterized superclass and gets null; a type variable as
		// argument makes the cast throw ClassCastException.
		if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
			return (Class) ((ParameterizedType) getClass().getGenericSuperclass())
					.getActualTypeArguments()[0];
		} else {
			return null;
		}
	}

	public void removeObject(String[] ids, Class clazz) {
		// Direct DAO call with no hooks.
		baseGenericDao.removeObject(ids, clazz);
	}

	public List<T> findByHql(String hql, Object[] values) {
		return baseGenericDao.findbyHql(hql, values);
	}

	public Map getObjectDetail(String objId, Class clazz, String[] hqlElements, Map... enumMap) {
		return baseGenericDao.getObjectDetail(objId, clazz, hqlElements, enumMap);
	}

	public Page<T> findbyHql(String hql, int start, int pageSize, Object... values) {
		return baseGenericDao.findbyHql(hql, start, pageSize, values);
	}

	public T verify(T object) {
		onBeforeVerify(object);
		// Non-VerifyObject types are rejected after onBeforeVerify has run and before anything is
		// stamped.
		if (object instanceof VerifyObject) {
			((VerifyObject) object).setVerifyTime(new Date());
			((VerifyObject) object).setVerifyUser(AuthenticationHelper.getCurrentUser());
			// Saves through the DAO directly, skipping the manager lookup and the save hooks.
			baseGenericDao.save(object);
			onAfterVerify(object);
			return object;
		} else {
			throw new IllegalArgumentException("this domain must implement VerifyObject!");
		}
	}

	public void preVerify(T object) {
		// Same type check and stamping as verify but without hooks or saving, so the caller must
		// persist the object; it is not declared in BaseGenericService, so callers need this
		// class's type.
		if (object instanceof VerifyObject) {
			((VerifyObject) object).setVerifyTime(new Date());
			((VerifyObject) object).setVerifyUser(AuthenticationHelper.getCurrentUser());
		} else {
			throw new IllegalArgumentException("this domain must implement VerifyObject!");
		}
	}
}
