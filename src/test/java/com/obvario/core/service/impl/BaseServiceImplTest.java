/*
 * Drives the older BaseServiceImpl, which finds its DAO through DaoLocator and needs a command
 * class to know which entity it handles. With both set, it saves, reads, queries with Query and
 * QueryObjectBase, and removes a Demo in the fixture database. Without a command class, save fails
 * with CommandClassNotSetException.
 */
package com.obvario.core.service.impl;

import static org.junit.Assert.*;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.Restrictions;
import com.obvario.core.exception.CommandClassNotSetException;
import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.Fixture;
import com.obvario.core.utils.locator.DaoLocator;

import java.util.List;

import org.junit.Test;

/** The deprecated BaseServiceImpl through DaoLocator onto BaseGenericDaoHibernate as BaseDao. */
public class BaseServiceImplTest {

	@Test
	public void crudAndQueriesThroughDaoLocator() {
		// DaoLocator takes its beans from this static field, so it must be set before the locator
		// is used.
		DaoLocator.context = Fixture.context();
		BaseServiceImpl service = new BaseServiceImpl();
		service.setCommandClass(Demo.class);
		service.setDaoLocator(new DaoLocator());
		Demo demo = new Demo();
		demo.setName("located");
		// save fills objId on the passed instance; the look-ups that follow depend on it.
		service.save(demo);
		assertEquals("located", ((Demo) service.get(demo.getObjId())).getName());
		Query query = new Query(Demo.class);
		query.addExpression(Restrictions.eq("name", "located"));
		assertEquals(1, service.findByQuery(query).size());
		QueryObjectBase<Demo> queryObject = new QueryObjectBase<Demo>(Demo.class);
		queryObject.getQueryParam().and(new QueryParam("parent.objId", "=", "D0000001"));
		List list = service.findByQuery(queryObject);
		// Root D0000001 has two children.
		assertEquals(2, list.size());
		service.remove(demo.getObjId());
		assertNull(service.get(demo.getObjId()));
	}

	@Test(expected = CommandClassNotSetException.class)
	public void saveWithoutCommandClassFails() {
		// No setCommandClass call, so save throws.
		new BaseServiceImpl().save(new Demo());
	}
}
