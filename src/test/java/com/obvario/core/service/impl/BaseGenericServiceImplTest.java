/*
 * Runs the generic service, through the fixture's DemoServiceImpl, against the Hibernate DAO on
 * the shared H2 data. It covers save with ids taken from the BASE_IDGEN counter, the manager bean
 * and the remove hooks. It also covers paged and unpaged queries built with Query and QueryObject,
 * uniqueness checks, HQL look-ups and verify stamping. Tests share one database and one security
 * context, so tearDown clears the authentication and deletes added rows after each test. The
 * fixture tree used in the checks is root D0000001 with children alpha D0000002 and beta D0000003,
 * and alpha-one D0000004 under alpha.
 */
package com.obvario.core.service.impl;

import static org.junit.Assert.*;

import com.obvario.core.Constants;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.Order;
import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.Restrictions;
import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.DemoManagerImpl;
import com.obvario.core.fixture.DemoServiceImpl;
import com.obvario.core.fixture.Fixture;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.Page;
import com.obvario.srplatform.auth.domain.User;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

/** BaseGenericService calls over BaseGenericDaoHibernate on the H2 fixture. */
public class BaseGenericServiceImplTest {
	/**
	 * Fetched again in setUp before every test; the removed list on this bean records the remove
	 * hook calls.
	 */
	private DemoServiceImpl service;

	@Before
	public void setUp() {
		service = (DemoServiceImpl) Fixture.getBean("demoServiceImpl");
	}

	@After
	public void tearDown() {
		// Clears the authentication that verifyStampsTimeAndUser sets, so later tests run with no
		// user.
		SecurityContextHolder.clearContext();
		// keep the shared fixture's rows as they were: drop the rows the test added
		((BaseGenericDao) Fixture.getBean("baseGenericDaoHibernate")).saveByHQL(
				"delete from Demo where objId > ?", new Object[] { "D0000100" });
	}

	/**
	 * Builds an unsaved leaf Demo with no objId, so the save path must assign one.
	 */
	private Demo demo(String name, String code) {
		Demo d = new Demo();
		d.setName(name);
		d.setCode(code);
		d.setIsLeaf(true);
		return d;
	}

	@Test
	public void saveGoesThroughManagerAndStores() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Fixture.getBean("dataSource"));
		String sql = "select GEN_CURRENT_ID from BASE_IDGEN where GEN_TAB_NAME = 'DEMO'";
		// The counter is read before saving so the expected id is derived, not fixed: if it holds
		// 41, the saved Demo gets D0000042 and the counter then reads 42; %07d pads the number to
		// seven digits after the D.
		long current = jdbc.queryForLong(sql);
		Demo d = service.save(demo("saved", "sv"));
		// The id comes from DEMO's BASE_IDGEN row (prefix D, length 8, step 1)
		assertEquals(String.format("D%07d", current + 1), d.getObjId());
		assertEquals(current + 1, jdbc.queryForLong(sql));
		// assertSame shows service.save handed this very instance to the manager bean, not a copy.
		assertSame(d, ((DemoManagerImpl) Fixture.getBean("demoManagerImpl")).lastSaved);
		assertEquals("saved", service.get(d.getObjId()).getName());
		// saveByObject stamps createTime on the object; the next line reads it back through the
		// get that takes a class.
		Demo byObject = (Demo) service.saveByObject(demo("byObject", "bo"));
		assertNotNull(byObject.getCreateTime());
		assertNotNull(((Demo) service.get(byObject.getObjId(), Demo.class)).getCreateTime());
	}

	@Test
	public void removeRunsHooksAndRemoveSimpleDeletes() {
		Demo a = service.save(demo("gone", "g1"));
		Demo b = service.save(demo("gone", "g2"));
		// Clearing first means the list holds only this remove's entries, whatever the two saves
		// or earlier tests recorded.
		service.removed.clear();
		service.remove(a.getObjId(), Demo.class);
		// The before hook runs, then the after hook, each given the id, in that order.
		assertEquals(Arrays.asList("before:" + a.getObjId(), "after:" + a.getObjId()), service.removed);
		assertNull(service.get(a.getObjId()));
		service.removeSimple(new String[] { b.getObjId() }, Demo.class);
		assertNull(service.get(b.getObjId()));
		Demo c = service.save(demo("byProperty", "g3"));
		// The return value is the number of rows removed: 1 for the one row saved with this name
		// and code.
		assertEquals(1, service.remove(new String[] { "name", "code" }, new Object[] { "byProperty", "g3" }, Demo.class));
		assertNull(service.get(c.getObjId()));
	}

	@Test
	public void getAllListsAndPagesInIdOrder() {
		// Demo state held by the session factory is evicted first, so the list reflects the table
		// as earlier tests left it.
		service.evictBySessionFactory(Demo.class);
		List<Demo> all = service.getAll();
		assertEquals("D0000001", all.get(0).getObjId());
		// The first number is a start row counted from 0 and the second a row count, so rows at
		// index 1 and 2 come back while totalRowNum still counts every row.
		Page<Demo> page = service.getAll(1, 2, new Object[0]);
		assertEquals(all.size(), page.getTotalRowNum());
		assertEquals(Arrays.asList(all.get(1).getObjId(), all.get(2).getObjId()),
				Arrays.asList(page.getData().get(0).getObjId(), page.getData().get(1).getObjId()));
	}

	@Test
	public void findByQueryWithQueryBindsValues() {
		Query query = new Query(Demo.class);
		// The eq path starts from the theObj alias, while like takes a bare property and matches
		// anywhere in the value: "lph" hits alpha and alpha-one, and the parent condition keeps
		// only alpha.
		query.addExpression(Restrictions.eq("theObj.parent.objId", "D0000001"));
		query.addExpression(Restrictions.like("name", "lph"));
		List<Demo> list = service.findByQuery(query);
		assertEquals(1, list.size());
		assertEquals("alpha", list.get(0).getName());
		Query children = new Query(Demo.class);
		children.addExpression(Restrictions.eq("theObj.parent.objId", "D0000001"));
		children.addOrder(new Order("name", true)); // left out of the count query
		// Sorted by name, alpha comes before beta; starting at row 1 with one row gives beta,
		// while the total still counts both children.
		Page<Demo> page = service.findByQuery(children, 1, 1);
		assertEquals(2, page.getTotalRowNum());
		assertEquals("beta", page.getData().get(0).getName());
	}

	@Test
	public void findByQueryWithQueryObject() {
		QueryObject<Demo> q = new QueryObjectBase<Demo>(Demo.class);
		q.getQueryParam().and(new QueryParam("parent.objId", "=", "D0000001"));
		q.getQueryProjections().setOrderProperty(new String[] { "name" });
		q.getQueryProjections().setDescFlag(new boolean[] { true });
		// descFlag true sorts that property descending, so beta comes before alpha.
		List<Demo> list = service.findByQuery(q);
		assertEquals(Arrays.asList("beta", "alpha"), Arrays.asList(list.get(0).getName(), list.get(1).getName()));
		// projections, with a row whose parent is null kept, and paging totals
		QueryObject<Demo> p = new QueryObjectBase<Demo>(Demo.class);
		// Names containing "o" with keys up to D0000004 in string order are root and alpha-one;
		// sorted by name that is alpha-one, root, so row 1 is root, whose parent.name is null yet
		// the row is kept.
		p.getQueryParam().and(new QueryParam("name", "like", "o")).and(new QueryParam("objId", "<=", "D0000004"));
		p.getQueryProjections().setProperty(new String[] { "name", "parent.name" });
		p.getQueryProjections().setOrderProperty(new String[] { "name" });
		Page page = service.findByQuery(p, true, 1, 1);
		assertEquals(2, page.getTotalRowNum());
		assertArrayEquals(new Object[] { "root", null }, (Object[]) page.getData().get(0));
		QueryObject<Demo> isNull = new QueryObjectBase<Demo>(Demo.class);
		// The operator "is" with a null value tests for a missing parent, and only root has none.
		isNull.getQueryParam().and(new QueryParam("parent", "is", null));
		assertEquals("root", service.findByQuery(isNull).get(0).getName());
	}

	@Test
	public void queryObjectRejectsUnknownOperatorsAndNames() {
		QueryObject<Demo> q = new QueryObjectBase<Demo>(Demo.class);
		// An operator outside the ones the query object accepts is refused instead of being placed
		// into the query text.
		q.getQueryParam().and(new QueryParam("name", "= 'x' or 1=1 or name =", "y"));
		try {
			service.findByQuery(q);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		q = new QueryObjectBase<Demo>(Demo.class);
		// A projection that is not a property path is refused in the same way.
		q.getQueryProjections().setProperty(new String[] { "name from Demo, Dictionary d" });
		try {
			service.findByQuery(q);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void isUniqueAndIntelligentFind() {
		Demo alpha = service.get("D0000002");
		// The object's own stored row does not count against it, so alpha is unique by name; the
		// unsaved copy clashes on name, but the pair alpha/zz is free, so comma-separated
		// properties are checked together.
		assertTrue(service.isUnique(alpha, "name"));
		Demo other = demo("alpha", "zz");
		assertFalse(service.isUnique(other, "name"));
		assertTrue(service.isUnique(other, "name,code"));
		// "alp" is searched across the listed properties and finds alpha and alpha-one; a property
		// entry that is not a plain name is refused.
		List<Demo> found = service.intelligentFind(new String[] { "name", "code" }, "alp");
		assertEquals(2, found.size());
		try {
			service.intelligentFind(new String[] { "name like '%' or 1=1 --" }, "x");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void findByHqlAndObjectDetail() {
		Page<Demo> page = new Page<Demo>();
		page.setPageSize(10);
		// With property names, null parameters and a page, rows come back as maps keyed by
		// property name, and the total counts every Demo.
		Page result = service.findByHql(new String[] { "name", "code" }, null, page);
		assertEquals(service.getAll().size(), result.getTotalRowNum());
		assertTrue(((Map) result.getData().get(0)).containsKey("code"));
		assertEquals(1, service.findByHql("from Demo d where d.code = ?", new Object[] { "a1" }).size());
		// Detail values are keyed by the property paths exactly as passed, dotted path included.
		Map detail = service.getObjectDetail("D0000004", Demo.class, new String[] { "name", "parent.name" });
		assertEquals("alpha-one", detail.get("name"));
		assertEquals("alpha", detail.get("parent.name"));
	}

	@Test
	public void verifyStampsTimeAndUser() {
		User user = new User();
		user.setUserName("checker");
		// The principal here is the User object itself; assertSame below shows verify stores that
		// very instance as verifyUser, and the reload shows verifyTime was persisted.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, "pw"));
		Demo d = service.verify(service.get("D0000003"));
		assertSame(user, d.getVerifyUser());
		assertNotNull(service.get("D0000003").getVerifyTime());
	}

	@Test(expected = IllegalArgumentException.class)
	public void verifyRejectsNonVerifyObject() {
		// An anonymous subclass is enough to call verify; a User is not an object verify accepts,
		// so it throws.
		new BaseGenericServiceImpl<User>() {
		}.verify(new User());
	}

	/**
	 * Has the save(GpcBaseObject) method the service calls on its manager, but always throws.
	 */
	public static class RefusingManager {
		public void save(GpcBaseObject object) {
			throw new IllegalStateException("refused");
		}
	}

	/** A manager that refuses the object, or has no save(GpcBaseObject), stops the save. */
	@Test
	public void failingManagerStopsTheSave() {
		// One manager throws and the other has no save method at all; both must surface as
		// IllegalStateException and leave no row behind.
		for (Object manager : new Object[] { new RefusingManager(), new Object() }) {
			StaticApplicationContext ctx = new StaticApplicationContext(Fixture.context());
			ctx.getBeanFactory().registerSingleton("demoManagerImpl", manager);
			ctx.refresh();
			Constants.ctx = ctx;
			try {
				service.save(demo("refused", "rf"));
				fail();
			} catch (IllegalStateException expected) {
			} finally {
				// Restored in finally so later tests get the fixture's manager again even when an
				// assertion fails.
				Constants.ctx = Fixture.context();
			}
			// No row with code rf exists after either attempt, so the manager is called before the
			// object is stored.
			assertTrue(service.findByHql("from Demo d where d.code = ?", new Object[] { "rf" }).isEmpty());
		}
	}
}
