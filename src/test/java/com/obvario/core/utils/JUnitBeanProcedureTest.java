package com.obvario.core.utils;

import static org.junit.Assert.*;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.Fixture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.junit.Test;

/** JOBS 20: JUnitBean.makeObject with the Hibernate DAO, and Procedure on H2. */
public class JUnitBeanProcedureTest {

	@Test
	public void makeObjectFillsSettersAndSavesRelatedThroughDao() throws Exception {
		BaseGenericDao dao = (BaseGenericDao) Fixture.getBean("baseGenericDaoHibernate");
		JUnitBean bean = JUnitBean.getInstance();
		bean.setBaseGenericDaoHibernate(dao);
		try {
			Holder holder = (Holder) bean.makeObject(Holder.class, true, 1);
			assertEquals("s", holder.name);
			Demo demo = holder.demos.iterator().next();
			assertEquals("s", ((Demo) dao.get(demo.getObjId(), Demo.class)).getName());
			assertTrue(demo.getIsLeaf());
			// a related entity is built too (its save fails: User is not mapped)
			assertEquals("s", demo.getVerifyUser().getUserName());
		} finally {
			dao.saveByHQL("delete from Demo where objId > ?", new Object[] { "D0000100" });
		}
	}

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
		PreparedStatement ps = conn.prepareStatement("select OBJ_ID, NAME from DEMO where NAME like ? order by NAME");
		ps.setString(1, prefix + "%");
		return ps.executeQuery();
	}

	@Test
	public void procedureReadsResultSets() throws Exception {
		Connection conn = ((DataSource) Fixture.getBean("dataSource")).getConnection();
		try {
			conn.createStatement().execute("create alias if not exists DEMO_PROC for \""
					+ JUnitBeanProcedureTest.class.getName() + ".demoProc\"");
			Procedure procedure = new Procedure("DEMO_PROC", Arrays.asList((Object) "alpha"));
			procedure.setStmt(conn.prepareCall("{call DEMO_PROC(?, ?, ?)}"));
			Map<String, List> out = procedure.execute();
			List<Map> rows = out.get("ResultSet0");
			assertEquals(2, rows.size());
			assertEquals("alpha-one", rows.get(1).get("NAME"));
		} finally {
			conn.close();
		}
	}
}
