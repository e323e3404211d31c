/*
 * Provides two Spring JdbcTemplate lookups that return id-to-name maps, built from a
 * comma-separated spec string naming the table, key column, name column and filter columns. Both
 * methods split the spec and check every part except the last against a plain identifier pattern,
 * because table and column names are written into the SQL text. Only the final value is bound as a
 * parameter. The data source must be injected through setDataSourceGPC before either query runs.
 * The other BaseGenericDao methods do no work and return null, zero or false.
 */
package com.obvario.core.dao.jdbc;

import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.Page;

import java.util.Arrays;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

/**
 * 采用JDBC进行查询处理的DAO<br>
 * BaseGenericDao相关接口内容在此仅作为一个框架保留（空实现）
 * 
 */
@Repository
@SuppressWarnings("unchecked")
public class BaseDaoJDBC<T extends GpcBaseObject> extends JdbcDaoSupport
		implements BaseGenericDao<T> {

	/**
	 * Injected only when a bean named frameMessageResource exists; otherwise it stays null.
	 */
	@Autowired(required = false)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;

	/**
	 * A second reference to the injected data source, separate from the one held by
	 * JdbcDaoSupport.
	 */
	private DataSource dataSource ;

	/** 表名和字段名只能是简单标识符（它们无法作为参数绑定） */
	private static final String IDENTIFIER = "[A-Za-z_][A-Za-z0-9_]*";
	
	/**
	 * jdbc获取数据源
	 * @param dataSource DataSource
	 */
	@Autowired
	public void setDataSourceGPC(DataSource dataSource){
		// Passing the source to JdbcDaoSupport is what makes getJdbcTemplate return a usable
		// template. Without this call, neither query can run.
		super.setDataSource(dataSource);
		this.dataSource = dataSource; 
	}
	
	/**
	 * 除最后的值以外，表名和字段名都须是简单标识符
	 */
	private static void assertIdentifiers(String[] columnArray) {
		// Stops one short of the end because the last element is the search value, which is bound
		// as a parameter and may hold any text. Any other part that is not a plain identifier
		// makes Assert.isTrue throw IllegalArgumentException.
		for (int i = 0; i < columnArray.length - 1; i++) {
			Assert.isTrue(columnArray[i].matches(IDENTIFIER), "表名或字段名不合法: " + columnArray[i]);
		}
	}
	
	/**
	 * 根据输入提示字符串查找数据
	 * @param queryColumns 查询字段,字段之间用","分隔<br>
	 * 用法：大于3个参数<br>
	 * 查询的表名   主键   名称     条件1 条件2 条件3...  值
	 * @return 查询结果集合(用map包装)
	 */
	public Map<String,String> findByInputPrompt(String queryColumns){
		// Example: "dept,id,name,code,ab" splits into table dept, key column id, name column name,
		// filter columns name and code, and the value ab.
		String[] columnArray = queryColumns.split(",");
		Assert.notNull(columnArray, "queryColumns参数不能少于3个 !");
		// Four parts is the minimum (table, key, name column and value), which leaves the name
		// column as the only filter.
		Assert.isTrue(columnArray.length >= 4, "queryColumns参数不能少于3个"
				+ "(表名  主键 名称  条件1 条件2 条件3... 值), 传入格式为 domain,objId,name");
		//查询的表名
		final String tableName = columnArray[0];
		//主键
		final String id = columnArray[1];
		//名称
		final String name = columnArray[2];
		//条件值，按前缀匹配
		String value = columnArray[columnArray.length - 1]+"%";
		// Holds one entry per filter column, each the same prefix pattern.
		List<String> paramList = new ArrayList<String>();
		//where段条件（从名称字段开始到值之前）
		Object[] whereArray = Arrays.copyOfRange(columnArray, 2, columnArray.length-1);
		// Runs before any SQL text is built, so a bad name stops the call before a query is sent.
		assertIdentifiers(columnArray);
		StringBuilder sb = new StringBuilder();
		sb.append("select t.");
		sb.append(id).append(", t.").append(name);
		sb.append(" from ").append(tableName).append(" t where (");
		for (int i = 0; i < whereArray.length; i++) {
			sb.append("t.").append(whereArray[i]).append(" like ? ");
			// Puts or between terms but not after the last. The example yields "(t.name like ?  or
			// t.code like ? )" with params ab% and ab%.
			if(i+1 != whereArray.length){
				sb.append(" or ");
			}
			paramList.add(value);
		}
		// rownum<10 caps the result at nine rows. In Oracle that filter is applied before order
		// by, so the rows are picked first and only then sorted.
		sb.append(") and rownum<10 order by t.").append(name);

		//返回内容存放
		final Map<String, String> resultMap = new HashMap<String, String>();
		
		// The parameter array matches the placeholders one to one, in filter-column order.
		getJdbcTemplate().query(sb.toString(), paramList.toArray(),
				new RowCallbackHandler(){

					public void processRow(ResultSet rs) throws SQLException {
						// Columns are read by the key and name column names. A repeated key keeps
						// the last row's name, and the HashMap does not keep the sorted order.
						resultMap.put(rs.getString(id), rs.getString(name));
					}
					
		});
		
		return resultMap;
	}
	
	/**
	 * 用于查询下拉列表框内容
	 * @param queryStr 查询的字符串,参数之间用","分隔<br>
	 * 用法：queryStr参数必须为5个<br>
	 * 表名  主键  名称  where条件ID 值
	 * @return 查询结果
	 */
	public Map<String, String> findChildById(String queryStr){
		//拆封字符串
		String[] columnArray = queryStr.split(",");
		Assert.notNull(columnArray, "queryStr不能为空!(表名  主键  名称  值"
				+ "tableName,objId,name,value)");
		// Exactly five parts are required: table, key column, name column, filter column and
		// value.
		Assert.isTrue(columnArray.length == 5, "queryStr的参数必须为4个"
				+ "(表名  主键  名称  where条件ID 值)");
		//查询的表名
		final String tableName = columnArray[0];
		//主键
		final String qid = columnArray[1];
		//名称
		final String name = columnArray[2];
		//条件ID
		final String wid = columnArray[3];
		//条件值
		String value = columnArray[4];
		// Only the value, the fifth part, skips the identifier check.
		assertIdentifiers(columnArray);
		
		StringBuilder sb = new StringBuilder();
		sb.append("select t.");
		sb.append(qid).append(", t.").append(name);
		sb.append(" from ").append(tableName).append(" t where ");
		// Example: "area,id,name,parentId,42" gives "select t.id, t.name from area t where
		// t.parentId= ? order by t.name" with "42" bound.
		sb.append("t.").append(wid).append("=").append(" ?");
		sb.append(" order by t.").append(name);
		
		//返回内容存放
		final Map<String, String> resultMap = new HashMap<String, String>();
		
		// The value is bound as the String taken from the split, so conversion to the column type
		// is left to the driver and database.
		getJdbcTemplate().query(sb.toString(),new Object[]{value},
				new RowCallbackHandler(){

					public void processRow(ResultSet rs) throws SQLException {
						resultMap.put(rs.getString(qid), rs.getString(name));
					}
					
		});
		
		return resultMap;
	}
	
	/**
	 * Returns null without touching the database, so callers get no saved entity back.
	 */
	public T save(T entity){
		//TODO keep only a frame
		return null;
	}

	public GpcBaseObject saveByObject(GpcBaseObject object) {
		// TODO keep only a frame
		return null;
	}

	public GpcBaseObject saveObject(GpcBaseObject baseObject) {
		// TODO keep only a frame
		return null;
	}
	
	/**
	 * Always reports zero rows affected.
	 */
	public int saveByHQL(String hql, Object[] values) {
		// TODO keep only a frame
		return 0;
	}


	public void remove(String id,Class entityClass){
		//TODO keep only a frame
	}

	public void removeObject(String[] ids, Class clazz) {
		//TODO keep only a frame
	}

	public void remove(GpcBaseObject object) {
		//TODO keep only a frame
	}

	public void remove(String[] ids,Class clazz){
		//TODO keep only a frame
	}
	
	public int remove(Object[] propertyNames, Object[] values) {
		//TODO keep only a frame
		return 0;
	}
	
	public void remove(Object entity) {
		//TODO keep only a frame
	}

	public int removeSimple(String[] ids) {
		//TODO keep only a frame
		return 0;
	}

	public int remove(String[] propertyNames, Object[] values, Object... clazz) {
		//TODO keep only a frame
		return 0;
	}
	
	/**
	 * Always answers false, whatever the entity holds.
	 */
	public boolean isUnique(T entity, String uniquePropertyNames) {
		//TODO keep only a frame
		return false;
	}
	
	/**
	 * Returns null rather than an empty list, so callers that iterate the result must check for
	 * null.
	 */
	public List<T> getAll(Object... obj) {
		//TODO keep only a frame
		return null;	
	}

	public List<T> getAll(String orderByProperty, boolean isAscending, Object... obj) {
		//TODO keep only a frame
		return null;
	}

	public Object get(String id, Class clazz) {
		//TODO keep only a frame
		return null;
	}
	
	public T get(String id){
		//TODO keep only a frame
		return null;
	}

	public List findByQueryObject(QueryObject queryObject) {
		//TODO keep only a frame
		return null;
	}
	
	public List<T> find(String[] propertyNames, Object[] values,
			String sortBy, boolean isAsc) {
		//TODO keep only a frame
		return null;
	}

	public Page<T> find(String[] propertyNames, Object[] values,
			String sortBy, boolean isAsc, int start, int pageSize) {
		//TODO keep only a frame
		return null;
	}

	public T findUnique(String propertyName, Object values) {
		//TODO keep only a frame
		return null;
	}

	public List<T> findByQuery(Query query){
		//TODO keep only a frame
		return null;
	}

	public List<T> findByQuery(QueryObject<T> queryObject){
		//TODO keep only a frame
		return null;
	}
	
	public Page<T> findByQuery(String queryString, int start, int pageSize) {
		//TODO keep only a frame
		return null;
	}

	public Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable,
			int start, int pageSize) {
		//TODO keep only a frame
		return null;
	}
	
	public Object save(Object entity,Class clazz) {
		//TODO keep only a frame
		return null;
	}

	public List<T> save(Collection<T> listOfObjs) {
		//TODO keep only a frame
		return null;
	}
	
	public List save(Collection listOfObjs,Class clazz){
		//TODO keep only a frame
		return null;
	}
	
	public Page<T> pageQuery(int start, int pageSize, Criterion... criterions) {
		//TODO keep only a frame
		return null;	
	}
	
	public Page<T> pageQuery(String hql, int start, int pageSize, Object... values) {
		//TODO keep only a frame
		return null;
	}
	
	public Page<T> findByHql(String hql, String[] hqlElements, String hqlCount,
			Page<T> page) {
		//TODO keep only a frame
		return null;
	}

	/**
	 * for cache
	 */
	public void evictBySessionFactory(Class clazz){
		// Clears the Hibernate query cache region named after the class. sessionFactory is
		// injected optionally, so with no SessionFactory bean this line throws
		// NullPointerException.
		sessionFactory.evictQueries(clazz.getName());
	}
	
	/**
	 * Returns null, so code expecting a HibernateTemplate from this DAO gets none.
	 */
	public HibernateTemplate getHibernateTemplate() {
		//TODO keep only a frame
		return null;
	}
	
	public List<T> findbyHql(String hql, Object... values) {
		//TODO keep only a frame
		return null;
	}

	public Page<T> findbyHql(final String hql, final int start, final int pageSize,
			final Object... values) {
		//TODO keep only a frame
		return null;
	}

	public Class getPersistClass() {
		//TODO keep only a frame
		return null;
	}
	
	public void setPersistClass(Class persistClass) {
		//TODO keep only a frame
	}

	public HibernateTemplate getHibernateCacheTemplate(Object... clazz) {
		//TODO keep only a frame
		return null;
	}

	public Page<T> getAll(final int start, final int pageSize, final String orderByProperty,
			final boolean isAscending, Object... obj) {
		//TODO keep only a frame
		return null;
	}
	
	@Override
	public Map getObjectDetail(String objId,Class clazz,
			String[] hqlElements, Map... enumMap) {
		//TODO keep only a frame
		return null;
	}

	@Override
	public Page findByQuery(QueryObject<T> queryObject, int start,
			int pageSize, Class clazz) {
		//TODO keep only a frame
		return null;
	}

	@Override
	public Page<T> pageQuery(Criteria criteria, int start, int pageSize) {
		//TODO keep only a frame
		return null;
	}

	public List<T> findListByQueryObject(QueryObject<T> queryObject) {
		//TODO keep only a frame
		return null;
	}
	
    /**
     * Optional injection: the field stays null when the context defines no SessionFactory.
     */
    @Autowired(required = false)
    private SessionFactory sessionFactory;

}
