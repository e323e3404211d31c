/*
 * Implements the generic and legacy DAO contracts over Spring's HibernateTemplate, with
 * persistClass as the default entity. Writes go through saveOrUpdate, bulk HQL or delete. Reads
 * come from Criteria, HQL strings or QueryObjects; the inner HqlBuilder turns a QueryObject into
 * an HQL select plus a count query. Every paged read counts the matching rows, lists the window
 * from start, and wraps both in a Page.
 */
package com.obvario.core.dao.hibernate;

import com.obvario.core.dao.BaseDao;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.core.utils.Page;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * The generic DAO on Hibernate (bean baseGenericDaoHibernate). It also serves as the deprecated
 * BaseDao, whose commandClass is the class it works on; methods of BaseGenericDao that take no
 * class work on that class too, while those given a Class (or a Class as first extra argument)
 * work on it. Paged methods take the index of the first row and the page size. Property names are
 * written into the HQL and must be property paths; values are always bound as parameters.
 */
@Repository("baseGenericDaoHibernate")
@SuppressWarnings("unchecked")
public class BaseGenericDaoHibernate<T extends GpcBaseObject> extends HibernateDaoSupport implements
		BaseGenericDao<T>, BaseDao {

	/** Operators a QueryParam may carry; "is" and "is not" test for null. */
	private static final List<String> OPERATORS = Arrays.asList("=", "<>", "!=", ">", ">=", "<", "<=",
			"like", "is", "is not");

	/**
	 * The entity class used whenever a method gets no Class; setPersistClass and setCommandClass
	 * both write it, and it must be set before any method that falls back to it.
	 */
	private Class persistClass;

	/**
	 * required = false lets the context start without a SessionFactory bean; HibernateDaoSupport
	 * then needs its factory from elsewhere before use.
	 */
	@Autowired(required = false)
	public void setSessionFactoryGPC(SessionFactory sessionFactory) {
		super.setSessionFactory(sessionFactory);
	}

	public Class getPersistClass() {
		return persistClass;
	}

	public void setPersistClass(Class persistClass) {
		this.persistClass = persistClass;
	}

	public void setCommandClass(Class clazz) {
		this.persistClass = clazz;
	}

	/**
	 * A template that caches queries, in the query cache region named by the class given first.
	 */
	public HibernateTemplate getHibernateCacheTemplate(Object... objs) {
		// A new template on each call, so the query caching set here leaves getHibernateTemplate()
		// uncached; the region is the class's full name, the one evictBySessionFactory clears.
		HibernateTemplate template = new HibernateTemplate(getSessionFactory());
		template.setCacheQueries(true);
		if (objs != null && objs.length > 0 && objs[0] instanceof Class) {
			template.setQueryCacheRegion(((Class) objs[0]).getName());
		}
		return template;
	}

	private Class classOf(Object... objs) {
		// Only a Class in first place counts; any other first argument, or none, gives
		// persistClass. E.g. getAll(DemoNode.class) loads DemoNode rows whatever persistClass is.
		return objs != null && objs.length > 0 && objs[0] instanceof Class ? (Class) objs[0] : persistClass;
	}

	private String idName(Class clazz) {
		// Read from the Hibernate mapping; for an unmapped class getClassMetadata gives null and
		// this throws NullPointerException.
		return getSessionFactory().getClassMetadata(clazz).getIdentifierPropertyName();
	}

	// ---------------------------------------------------------------- save

	public T save(T object) {
		// saveOrUpdate inserts an object whose id is unsaved and updates the rest; the same
		// instance comes back, attached and carrying its generated id.
		getHibernateTemplate().saveOrUpdate(object);
		return object;
	}

	public Object save(Object object, Class clazz) {
		// clazz's name is passed as the Hibernate entity name, so its mapping is used instead of
		// the one found from the object's runtime class.
		getHibernateTemplate().saveOrUpdate(clazz.getName(), object);
		return object;
	}

	public Object save(Object object) {
		getHibernateTemplate().saveOrUpdate(object);
		return object;
	}

	public GpcBaseObject saveByObject(GpcBaseObject object) {
		getHibernateTemplate().saveOrUpdate(object);
		return object;
	}

	public List<T> save(Collection<T> collection) {
		for (T object : collection) {
			getHibernateTemplate().saveOrUpdate(object);
		}
		return new ArrayList<T>(collection);
	}

	public List save(Collection collection, Class clazz) {
		for (Object object : collection) {
			getHibernateTemplate().saveOrUpdate(clazz.getName(), object);
		}
		return new ArrayList(collection);
	}

	public int saveByHQL(String hql, Object[] params) {
		// Runs an HQL update or delete with positional parameters and returns the row count; it
		// goes straight to the database, so objects already in the session keep their old state.
		return getHibernateTemplate().bulkUpdate(hql, params);
	}

	public int save(String hql, Object[] params) {
		return saveByHQL(hql, params);
	}

	// ---------------------------------------------------------------- get

	public T get(String id) {
		// null when no row has the id; the id is passed as a String, so persistClass must have a
		// String id, unlike get(Serializable).
		return (T) getHibernateTemplate().get(persistClass, id);
	}

	public Object get(String id, Class clazz) {
		return getHibernateTemplate().get(clazz, id);
	}

	public Object get(Serializable id) {
		return getHibernateTemplate().get(persistClass, id);
	}

	public List<T> getAll(Object... objs) {
		return getHibernateTemplate().loadAll(classOf(objs));
	}

	public List<T> getAll(String orderByProperty, boolean isAsc, Object... objs) {
		DetachedCriteria criteria = DetachedCriteria.forClass(classOf(objs));
		// Sorting happens in the database; orderByProperty must name a property of the class.
		criteria.addOrder(isAsc ? Order.asc(orderByProperty) : Order.desc(orderByProperty));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	public List getAll(String orderByProperty, boolean isAsc) {
		return getAll(orderByProperty, isAsc, new Object[] { persistClass });
	}

	public Page<T> getAll(final int start, final int pageSize, final String orderBy, final boolean isAsc,
			Object... objs) {
		final Class clazz = classOf(objs);
		return (Page<T>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(clazz);
				criteria.addOrder(isAsc ? Order.asc(orderBy) : Order.desc(orderBy));
				return pageQuery(criteria, start, pageSize);
			}
		});
	}

	public Page getAll(int start, int pageSize, String orderBy, boolean isAsc) {
		return getAll(start, pageSize, orderBy, isAsc, new Object[] { persistClass });
	}

	// ---------------------------------------------------------------- remove

	public void remove(GpcBaseObject object) {
		getHibernateTemplate().delete(object);
	}

	public void remove(Object object) {
		getHibernateTemplate().delete(object);
	}

	public void remove(String id, Class clazz) {
		// Loading first lets Hibernate delete through the mapping, so cascades apply, unlike the
		// single statement of removeSimple.
		getHibernateTemplate().delete(getHibernateTemplate().get(clazz, id));
	}

	public void remove(Serializable id) {
		getHibernateTemplate().delete(getHibernateTemplate().get(persistClass, id));
	}

	/**
	 * One select and one delete per id; removeObject fetches all the ids in one select instead.
	 */
	public void remove(String[] ids, Class clazz) {
		for (String id : ids) {
			remove(id, clazz);
		}
	}

	public void remove(String[] ids) {
		remove(ids, persistClass);
	}

	/**
	 * Deletes the rows of the ids with one HQL statement, without loading them (no cascades).
	 */
	public int removeSimple(final String[] ids) {
		// E.g. for class C with id property objId: "delete from C where objId in (:ids)", the
		// whole array bound as one list parameter.
		final String hql = "delete from " + persistClass.getName() + " where " + idName(persistClass)
				+ " in (:ids)";
		return (Integer) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Returns the count the database reports; session copies of those rows stay in the
				// session.
				return session.createQuery(hql).setParameterList("ids", ids).executeUpdate();
			}
		});
	}

	/**
	 * Deletes the rows whose properties (propertyNames) equal the values, with one HQL statement;
	 * the class is the first of objects.
	 */
	public int remove(String[] propertyNames, Object[] values, Object... objects) {
		// For names {"status", "code"} the statement is "delete from C where 1=1 and status = ?
		// and code = ?", bound to values in order; with no names only 1=1 is left and every row of
		// the class is deleted.
		StringBuilder hql = new StringBuilder("delete from ").append(classOf(objects).getName()).append(
				" where 1=1");
		for (String name : propertyNames) {
			// Each name is checked as a property path before it enters the HQL; a null value is
			// bound to "= ?", which matches no row, unlike the is null test find uses.
			hql.append(" and ").append(checkPath(name)).append(" = ?");
		}
		return getHibernateTemplate().bulkUpdate(hql.toString(), values);
	}

	public int remove(String[] propertyNames, Object[] values) {
		return remove(propertyNames, values, new Object[] { persistClass });
	}

	/**
	 * Loads the objects of the ids and deletes them.
	 */
	public void removeObject(String[] ids, Class clazz) {
		DetachedCriteria criteria = DetachedCriteria.forClass(clazz);
		// One select for all the ids, then deleteAll removes each object through the session.
		criteria.add(Restrictions.in(idName(clazz), ids));
		getHibernateTemplate().deleteAll(getHibernateTemplate().findByCriteria(criteria));
	}

	// ---------------------------------------------------------------- HQL

	public List<T> findbyHql(String hql, Object... params) {
		return getHibernateTemplate().find(hql, params);
	}

	/**
	 * The total comes from "select count(*)" over the HQL from its "from" on, without its "order
	 * by".
	 */
	public Page<T> findbyHql(String hql, int start, int size, Object... params) {
		return pageQuery(hql, start, size, params);
	}

	public Page<T> findByQuery(String hql, int start, int size) {
		return pageQuery(hql, start, size);
	}

	public Page<T> pageQuery(String hql, int start, int size, Object... values) {
		String lower = hql.toLowerCase();
		// The count starts at the first "from " in any case: "select o from C o where o.status = ?
		// order by o.name" is counted as "select count(*) from C o where o.status = ? ". An hql
		// with no "from " throws StringIndexOutOfBoundsException.
		String countHql = hql.substring(lower.indexOf("from "));
		// Only the last "order by", written with one space, is cut, since a count needs no order.
		int order = countHql.toLowerCase().lastIndexOf("order by");
		if (order != -1) {
			countHql = countHql.substring(0, order);
		}
		long total = count("select count(*) " + countHql, values);
		return new Page<T>(start, total, size, list(hql, values, start, size, false, null));
	}

	/**
	 * Runs hql for the page and hqlCount for the total. With hqlElements, each row becomes a map
	 * from element to value.
	 */
	public Page<T> findByHql(String hql, String[] hqlElements, String hqlCount, Page<T> page) {
		// Both queries run with no bound parameters; start and size come from the page passed in,
		// and a new Page is returned.
		List rows = list(hql, new Object[0], page.getStart(), page.getPageSize(), false, null);
		if (hqlElements != null && hqlElements.length != 0) {
			rows = HqlResultConvertUtils.hqlResultConvert(rows, hqlElements, null, null, null);
		}
		long total = count(hqlCount, new Object[0]);
		Page<T> result = new Page<T>(page.getStart(), total, page.getPageSize(), rows);
		result.setStart(page.getStart());
		return result;
	}

	private long count(String hql, Object[] values) {
		List result = getHibernateTemplate().find(hql, values);
		return ((Number) result.get(0)).longValue();
	}

	/**
	 * Shared HQL runner: values bind by position from 0, and first and size apply only when above
	 * 0, so -1 or 0 means from the first row with no limit.
	 */
	private List list(final String hql, final Object[] values, final int first, final int size,
			final boolean cacheable, final String region) {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				org.hibernate.Query query = session.createQuery(hql);
				for (int i = 0; values != null && i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
				if (first > 0) {
					// E.g. first 20 and size 10 return rows 21 to 30 of the whole result.
					query.setFirstResult(first);
				}
				if (size > 0) {
					query.setMaxResults(size);
				}
				if (cacheable) {
					query.setCacheable(true);
					query.setCacheRegion(region);
				}
				return query.list();
			}
		});
	}

	// ---------------------------------------------------------------- find by properties

	private DetachedCriteria criteria(String[] propertyNames, Object[] values) {
		DetachedCriteria criteria = DetachedCriteria.forClass(persistClass);
		for (int i = 0; i < propertyNames.length; i++) {
			// A null value becomes an is null test, since equality with null matches nothing in
			// SQL; values must be at least as long as propertyNames.
			criteria.add(values[i] == null ? Restrictions.isNull(propertyNames[i]) : Restrictions.eq(
					propertyNames[i], values[i]));
		}
		return criteria;
	}

	public List<T> find(String[] propertyNames, Object[] values, String orderByProperty, boolean isAsc) {
		DetachedCriteria criteria = criteria(propertyNames, values);
		// A null or empty order property leaves the row order to the database.
		if (orderByProperty != null && orderByProperty.length() > 0) {
			criteria.addOrder(isAsc ? Order.asc(orderByProperty) : Order.desc(orderByProperty));
		}
		return getHibernateTemplate().findByCriteria(criteria);
	}

	public Page<T> find(final String[] propertyNames, final Object[] values, final String orderByProperty,
			final boolean isAsc, final int start, final int size) {
		return (Page<T>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// getExecutableCriteria ties the detached criteria to this callback's session,
				// which pageQuery(Criteria, ...) needs open for both its queries.
				Criteria criteria = criteria(propertyNames, values).getExecutableCriteria(session);
				if (orderByProperty != null && orderByProperty.length() > 0) {
					criteria.addOrder(isAsc ? Order.asc(orderByProperty) : Order.desc(orderByProperty));
				}
				return pageQuery(criteria, start, size);
			}
		});
	}

	/**
	 * The one object whose property equals value, or null; more than one fails.
	 */
	public T findUnique(String propertyName, Object value) {
		// The test comes from criteria(), so a null value finds rows where the property is null;
		// two or more rows throw IncorrectResultSizeDataAccessException.
		return (T) DataAccessUtils.uniqueResult(find(new String[] { propertyName }, new Object[] { value },
				null, true));
	}

	/**
	 * True when no other stored object (another id) has the same values of the properties named in
	 * uniquePropertyNames (comma separated).
	 */
	public boolean isUnique(T entity, String uniquePropertyNames) {
		return isUnique((Object) entity, uniquePropertyNames);
	}

	public boolean isUnique(Object entity, String uniquePropertyNames) {
		// E.g. "name, code" for an entity with name A and code B counts stored rows with name A
		// and code B; names are trimmed, so spaces after commas are fine.
		BeanWrapperImpl wrapper = new BeanWrapperImpl(entity);
		DetachedCriteria criteria = DetachedCriteria.forClass(entity.getClass());
		criteria.setProjection(Projections.rowCount());
		for (String name : uniquePropertyNames.split(",")) {
			Object value = wrapper.getPropertyValue(name.trim());
			criteria.add(value == null ? Restrictions.isNull(name.trim()) : Restrictions.eq(name.trim(), value));
		}
		String idName = idName(entity.getClass());
		Object id = wrapper.getPropertyValue(idName);
		// A new entity with a null id is checked against every row; a stored one leaves itself
		// out, so saving it unchanged still counts as unique.
		if (id != null) {
			criteria.add(Restrictions.ne(idName, id));
		}
		return ((Number) getHibernateTemplate().findByCriteria(criteria).get(0)).intValue() == 0;
	}

	// ---------------------------------------------------------------- Query / QueryObject

	public List<T> findByQuery(com.obvario.core.dao.hibernate.query.Query query) {
		// The Query's toString() is the HQL, and its parameter values bind by position.
		return getHibernateTemplate().find(query.toString(), query.getParameterValues());
	}

	public List findByQuery(QueryObject queryObject) {
		return findByQueryObject(queryObject);
	}

	public List findByQueryObject(QueryObject queryObject) {
		// -1 for first and size lists every row, since list applies neither.
		return new HqlBuilder(queryObject, queryObject.getEntityClass()).list(-1, -1, false);
	}

	public List<T> findListByQueryObject(QueryObject<T> queryObject) {
		return findByQueryObject(queryObject);
	}

	/**
	 * One page of the query's rows (entities, or projected rows when the query names properties)
	 * with the total; cacheable puts the query in the query cache.
	 */
	public Page findByQuery(QueryObject queryObject, boolean cacheable, int start, int size) {
		return new HqlBuilder(queryObject, queryObject.getEntityClass()).page(start, size, cacheable);
	}

	public Page findByQuery(QueryObject<T> queryObject, int start, int size, Class clazz) {
		// clazz replaces the query object's own class, so a QueryObject built without one can
		// still run.
		return new HqlBuilder(queryObject, clazz).page(start, size, false);
	}

	// ---------------------------------------------------------------- criteria

	public Page<T> pageQuery(final int start, final int size, final Criterion... criterions) {
		return (Page<T>) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(persistClass);
				// Criteria.add joins the criterions with and; no order is set.
				for (Criterion criterion : criterions) {
					criteria.add(criterion);
				}
				return pageQuery(criteria, start, size);
			}
		});
	}

	/**
	 * Counts the criteria's rows, then lists one page of them; the criteria must belong to an open
	 * session. Its orders are left out of the count and put back for the list.
	 */
	public Page<T> pageQuery(Criteria criteria, int start, int size) {
		List<CriteriaImpl.OrderEntry> orders = new ArrayList<CriteriaImpl.OrderEntry>();
		// The cast needs Hibernate's own CriteriaImpl; removing through the iterator takes each
		// ordering out of the criteria, so the count SQL carries no order by.
		for (Iterator it = ((CriteriaImpl) criteria).iterateOrderings(); it.hasNext();) {
			orders.add((CriteriaImpl.OrderEntry) it.next());
			it.remove();
		}
		long total = ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).longValue();
		for (CriteriaImpl.OrderEntry entry : orders) {
			criteria.addOrder(entry.getOrder());
		}
		// setProjection also switched the result transformer, so both are reset; without that,
		// list would return projected values instead of entities. A projection or transformer set
		// by the caller is lost.
		criteria.setProjection(null);
		criteria.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
		// start 0 and size 0 leave the list unbounded; e.g. start 40 and size 20 return rows 41 to
		// 60, while total counts them all.
		if (start > 0) {
			criteria.setFirstResult(start);
		}
		if (size > 0) {
			criteria.setMaxResults(size);
		}
		return new Page<T>(start, total, size, criteria.list());
	}

	// ---------------------------------------------------------------- others

	/**
	 * Answered by BaseDaoJDBC's SQL on this DAO's data source.
	 */
	public Map<String, String> findByInputPrompt(String queryColumns) {
		// A plain BaseDaoJDBC made per call, set up only with the data source behind this session
		// factory.
		BaseDaoJDBC<T> jdbc = new BaseDaoJDBC<T>();
		jdbc.setDataSource(SessionFactoryUtils.getDataSource(getSessionFactory()));
		return jdbc.findByInputPrompt(queryColumns);
	}

	public void evictBySessionFactory(Class clazz) {
		// Drops the class from the second-level cache and from the query cache region of the same
		// name, which HqlBuilder and getHibernateCacheTemplate use.
		getSessionFactory().evict(clazz);
		getSessionFactory().evictQueries(clazz.getName());
	}

	/**
	 * The named properties of one object as a map from name to value; enumMap[0], when given, maps
	 * a property to the enum type whose description is shown.
	 */
	public Map getObjectDetail(String objId, Class clazz, String[] names, Map... enumMap) {
		// With no QueryObject the builder only turns names into paths and collects joins.
		HqlBuilder builder = new HqlBuilder(null, clazz);
		StringBuilder select = new StringBuilder();
		for (String name : names) {
			// E.g. names {"name", "parent.name"}, with parent mapped as an association, give
			// "theObj.name, j0.name" and " left join theObj.parent as j0".
			select.append(select.length() == 0 ? "" : ", ").append(builder.path(name));
		}
		String hql = "select " + select + " from " + clazz.getName() + " as theObj" + builder.joins()
				+ " where theObj." + idName(clazz) + " = ?";
		List rows = list(hql, new Object[] { objId }, -1, -1, false, null);
		List<Map> maps = HqlResultConvertUtils.hqlResultConvert(rows, names, null, clazz,
				enumMap != null && enumMap.length > 0 ? enumMap[0] : null);
		// null when no row has objId; otherwise the map of the first row.
		return maps.isEmpty() ? null : maps.get(0);
	}

	/**
	 * Checks that a name written into HQL is a property path (dotted Java identifiers).
	 */
	private static String checkPath(String name) {
		boolean valid = name != null;
		// split with -1 keeps empty parts, so "a..b", ".a" and "a." fail; "parent.name" passes,
		// while a space or ';' anywhere fails, as does a null name.
		for (String part : valid ? name.split("\\.", -1) : new String[0]) {
			valid &= part.length() > 0 && Character.isJavaIdentifierStart(part.charAt(0));
			for (int i = 1; valid && i < part.length(); i++) {
				valid = Character.isJavaIdentifierPart(part.charAt(i));
			}
		}
		if (!valid) {
			throw new IllegalArgumentException("invalid property name: " + name);
		}
		return name;
	}

	/**
	 * The HQL of a QueryObject: "select [distinct] <projections or theObj> from <class> as theObj"
	 * with a left join for each association a projected or ordering path passes through (so rows
	 * whose association is null stay), the QueryParam conditions joined with "and" and bound as
	 * parameters, and the order of QueryProjections.
	 */
	private class HqlBuilder {
		private final QueryObject query;
		private final Class clazz;
		/**
		 * Maps an association path such as theObj.parent to its alias j0, j1, ... in first-use
		 * order; joins holds the matching join text.
		 */
		private final Map<String, String> joinAliases = new LinkedHashMap<String, String>();
		private final StringBuilder joins = new StringBuilder();
		/**
		 * Where parameters in the order of their ?s. These fields only grow, so one builder makes
		 * one query; a second hql() call would add the values again.
		 */
		private final List<Object> values = new ArrayList<Object>();

		HqlBuilder(QueryObject query, Class clazz) {
			this.query = query;
			this.clazz = clazz;
		}

		/** The HQL expression of a property path, joining the associations it passes. */
		String path(String name) {
			// E.g. "parent.name": parent is an entity type, so theObj.parent is joined as j0, meta
			// moves to the parent's class and the result is "j0.name". "status" gives
			// "theObj.status"; a path through a non-entity part stops joining there and is written
			// on as is.
			String[] parts = checkPath(name.trim()).split("\\.");
			String alias = "theObj";
			ClassMetadata meta = getSessionFactory().getClassMetadata(clazz);
			int i = 0;
			// A null meta, for an unmapped class, ends the joining; the rest of the path follows
			// theObj unchanged.
			for (; i < parts.length - 1 && meta != null; i++) {
				Type type = meta.getPropertyType(parts[i]);
				if (!type.isEntityType()) {
					break;
				}
				String key = alias + "." + parts[i];
				String joined = joinAliases.get(key);
				if (joined == null) {
					// Aliases number by map size, so the n-th association gets jn; a path seen
					// again reuses its alias and adds no second join.
					joined = "j" + joinAliases.size();
					joinAliases.put(key, joined);
					joins.append(" left join ").append(key).append(" as ").append(joined);
				}
				alias = joined;
				meta = getSessionFactory().getClassMetadata(((EntityType) type).getAssociatedEntityName());
			}
			StringBuilder sb = new StringBuilder(alias);
			for (; i < parts.length; i++) {
				sb.append('.').append(parts[i]);
			}
			return sb.toString();
		}

		String joins() {
			return joins.toString();
		}

		/**
		 * Depth first: a named param adds one condition, then its andParams follow, all joined
		 * with and; a param without a name only groups its children. Condition paths are written
		 * after theObj without path(), so they add no join.
		 */
		private void where(QueryParam param, StringBuilder sb) {
			if (param == null) {
				return;
			}
			if (param.getName() != null) {
				// A null operator means =; others are trimmed and lower-cased before the check, so
				// " LIKE " passes as like.
				String op = param.getOp() == null ? "=" : param.getOp().trim().toLowerCase();
				if (!OPERATORS.contains(op)) {
					throw new IllegalArgumentException("invalid operator: " + param.getOp());
				}
				sb.append(" and theObj.").append(checkPath(param.getName().trim())).append(' ').append(op);
				// is and is not take no value: op "is not" on x gives " and theObj.x is not null"
				// and binds nothing.
				if (op.startsWith("is")) {
					sb.append(" null");
				} else {
					sb.append(" ?");
					// like becomes a contains match: value ab binds "%ab%".
					values.add("like".equals(op) ? "%" + param.getValue() + "%" : param.getValue());
				}
			}
			for (QueryParam and : param.getAndParams()) {
				where(and, sb);
			}
		}

		private String[] hql() {
			// Index 0 holds the select with joins and order, index 1 the count. E.g. properties
			// {"name", "parent.name"}, order {"code"} with desc {true}, and status = A give
			// "select theObj.name, j0.name from C as theObj left join theObj.parent as j0 where
			// 1=1 and theObj.status = ? order by theObj.code desc".
			QueryProjections projections = query.getQueryProjections();
			String[] properties = projections == null ? null : projections.getProperty();
			StringBuilder select = new StringBuilder("select ");
			if (projections != null && projections.isDistinct()) {
				select.append("distinct ");
			}
			if (properties == null || properties.length == 0) {
				select.append("theObj");
			} else {
				for (int i = 0; i < properties.length; i++) {
					select.append(i == 0 ? "" : ", ").append(path(properties[i]));
				}
			}
			StringBuilder order = new StringBuilder();
			String[] orders = projections == null ? null : projections.getOrderProperty();
			boolean[] desc = projections == null ? null : projections.getDescFlag();
			for (int i = 0; orders != null && i < orders.length; i++) {
				order.append(i == 0 ? " order by " : ", ").append(path(orders[i]));
				// A missing or shorter descFlag array means ascending for the orders it lacks.
				order.append(desc != null && i < desc.length && desc[i] ? " desc" : " asc");
			}
			StringBuilder where = new StringBuilder(" where 1=1");
			where(query.getQueryParam(), where);
			String from = " from " + clazz.getName() + " as theObj";
			// path() has run for the select and the order before joins is read here, so every join
			// they need is in place; the count needs none, since conditions add no joins.
			return new String[] { select + from + joins + where + order, "select count(*)" + from + where };
		}

		List list(int first, int size, boolean cacheable) {
			String[] hql = hql();
			return BaseGenericDaoHibernate.this.list(hql[0], values.toArray(), first, size, cacheable, clazz
					.getName());
		}

		Page page(int first, int size, boolean cacheable) {
			String[] hql = hql();
			List rows = BaseGenericDaoHibernate.this.list(hql[0], values.toArray(), first, size, cacheable,
					clazz.getName());
			long total;
			// With distinct, count(*) would also count duplicate rows, so the total is the size of
			// the whole distinct list, queried again without paging.
			if (query.getQueryProjections() != null && query.getQueryProjections().isDistinct()) {
				total = BaseGenericDaoHibernate.this.list(hql[0], values.toArray(), -1, -1, cacheable,
						clazz.getName()).size();
			} else {
				total = count(hql[1], values.toArray());
			}
			Page page = new Page(first, total, size, rows);
			page.setStart(first);
			return page;
		}
	}
}
