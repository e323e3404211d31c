/*
 * Covers two helpers. JUnitBean.makeObject builds an object by calling its setters with generated
 * values, such as "s" for strings, a filled Set of related Demo objects and null where no instance
 * can be made. With saving switched on, it stores related entities through the Hibernate DAO.
 * Procedure runs a callable statement, binds its IN values and returns each result set as a list
 * of row maps under ResultSet0. The calls reach H2 aliases that map the procedure names to static
 * methods of this class. Rows the DAO test creates are deleted in finally.
 */
package com.obvario.core.utils;

import static org.junit.Assert.*;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.Fixture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.Test;

/** JUnitBean.makeObject with the Hibernate DAO, and Procedure on H2. */
public class JUnitBeanProcedureTest {

	@Test
	public void makeObjectFillsSettersAndSavesRelatedThroughDao() throws Exception {
		BaseGenericDao dao = (BaseGenericDao) Fixture.getBean("baseGenericDaoHibernate");
		// JUnitBean is a single shared instance, so the DAO set here is the one the next
		// getInstance call returns.
		JUnitBean bean = JUnitBean.getInstance();
		bean.setBaseGenericDaoHibernate(dao);
		assertSame(dao, JUnitBean.getInstance().getBaseGenericDaoHibernate());
		try {
			// With saving on, the Demo put into the set is stored, so dao.get finds it by its new
			// id.
			Holder holder = (Holder) bean.makeObject(Holder.class, true, 1);
			assertEquals("s", holder.name);
			Demo demo = holder.demos.iterator().next();
			assertEquals("s", ((Demo) dao.get(demo.getObjId(), Demo.class)).getName());
			// A Boolean setter is filled with true.
			assertTrue(demo.getIsLeaf());
			// a related entity is built too (its save fails: User is not mapped)
			assertEquals("s", demo.getVerifyUser().getUserName());
		} finally {
			// Only keys sorting after D0000100 are deleted, which leaves fixture rows D0000001 to
			// D0000004 in place.
			dao.saveByHQL("delete from Demo where objId > ?", new Object[] { "D0000100" });
		}
	}

	/**
	 * Only its setters matter to makeObject; extending Node makes it a GpcBaseObject.
	 */
	public static class Holder extends Node {
		String name;
		Set<Demo> demos;

		public void setName(String name) {
			this.name = name;
		}

		public void setDemos(Set<Demo> demos) {
			this.demos = demos;
		}
	}

	/** Entities referring to each other stop at MAX_LEVEL instead of recursing without end. */
	@Test
	public void mutualReferencesStopAtMaxLevel() throws Exception {
		// a.b.a is built, but the b one level further down is null, so the mutual references stop
		// after a fixed depth.
		A a = (A) JUnitBean.getInstance().makeObject(A.class, false, 1);
		assertNotNull(a.b.a);
		assertNull(a.b.a.b);
	}

	public static class A extends Node {
		B b;

		public void setB(B b) {
			this.b = b;
		}
	}

	public static class B extends Node {
		A a;

		public void setA(A a) {
			this.a = a;
		}
	}

	/**
	 * The smallest GpcBaseObject: no id, no create time, and setCreateTime ignores its argument.
	 */
	public static class Node implements com.obvario.core.model.GpcBaseObject {
		public String getObjId() {
			return null;
		}

		public Date getCreateTime() {
			return null;
		}

		public void setCreateTime(Date createTime) {
		}
	}

	/** The H2 function behind {call DEMO_PROC(?, ?, ?)}: OUT code and message, IN name prefix. */
	public static ResultSet demoProc(Connection conn, Integer code, String message, String prefix) throws Exception {
		// For prefix alpha, rows sorted by name are alpha then alpha-one, so row 1 is alpha-one.
		PreparedStatement ps = conn.prepareStatement("select OBJ_ID, NAME from DEMO where NAME like ? order by NAME");
		ps.setString(1, prefix + "%");
		return ps.executeQuery();
	}

	@Test
	public void procedureReadsResultSets() throws Exception {
		Connection conn = ((DataSource) Fixture.getBean("dataSource")).getConnection();
		try {
			// "if not exists" lets the alias survive repeated runs against the same in-memory
			// database.
			conn.createStatement().execute("create alias if not exists DEMO_PROC for \""
					+ JUnitBeanProcedureTest.class.getName() + ".demoProc\"");
			// Only the IN value is passed; the two leading placeholders are the OUT code and
			// message.
			Procedure procedure = new Procedure("DEMO_PROC", Arrays.asList((Object) "alpha"));
			procedure.setStmt(conn.prepareCall("{call DEMO_PROC(?, ?, ?)}"));
			Map<String, List> out = procedure.execute();
			List<Map> rows = out.get("ResultSet0");
			assertEquals(2, rows.size());
			assertEquals("alpha-one", rows.get(1).get("NAME"));
		} finally {
			// Closing gives the connection back to the data source even when an assertion fails.
			conn.close();
		}
	}

	/** Setters of an interface, an abstract type or an enum get null; the others are filled. */
	@Test
	public void typesWithoutInstancesGetNull() throws Exception {
		// String is filled, while List (an interface), Number (abstract) and TimeUnit (an enum)
		// get null.
		Odd odd = (Odd) JUnitBean.getInstance().makeObject(Odd.class, false, 1);
		assertEquals("s", odd.name);
		assertNull(odd.list);
	}

	public static class Odd extends Node {
		String name;
		List<String> list;

		public void setName(String name) {
			this.name = name;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public void setNumber(Number number) {
		}

		public void setUnit(TimeUnit unit) {
		}
	}

	/** DEMO_ECHO(?, ?, ?, ?, ?): OUT code and message, then a Long, a date and a text as one row. */
	public static ResultSet demoEcho(Connection conn, Integer code, String message, Long n, Timestamp d, String s)
			throws Exception {
		// The casts give the one row typed columns N, D and S.
		PreparedStatement ps = conn.prepareStatement("select cast(? as bigint) N, cast(? as date) D, cast(? as varchar) S");
		ps.setObject(1, n);
		ps.setTimestamp(2, d);
		ps.setString(3, s);
		return ps.executeQuery();
	}

	@Test
	public void procedureBindsLongDateAndNull() throws Exception {
		Connection conn = ((DataSource) Fixture.getBean("dataSource")).getConnection();
		try {
			conn.createStatement().execute("create alias if not exists DEMO_ECHO for \""
					+ JUnitBeanProcedureTest.class.getName() + ".demoEcho\"");
			// The three IN values follow the OUT code and message; the null must be bound and come
			// back as null.
			Procedure procedure = new Procedure("DEMO_ECHO", Arrays.asList(7L, java.sql.Date.valueOf("2024-05-01"), null));
			procedure.setStmt(conn.prepareCall("{call DEMO_ECHO(?, ?, ?, ?, ?)}"));
			Map row = (Map) procedure.execute().get("ResultSet0").get(0);
			// Values come back as text: the Long 7 as "7" and the date in the same form as the
			// string passed in, while the null stays null.
			assertEquals("7", row.get("N"));
			assertEquals("2024-05-01", row.get("D"));
			assertNull(row.get("S"));
		} finally {
			conn.close();
		}
	}
}
