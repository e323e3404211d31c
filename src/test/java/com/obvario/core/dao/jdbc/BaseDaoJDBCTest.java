/*
 * Checks the JDBC DAO's look-ups against the DEMO table of the shared fixture. Each call takes one
 * comma-separated string: table, key column and name column, then the columns to match and a final
 * value. The result is a map from key to name. The prompt search must return at most nine rows
 * however many columns are searched, and the Hibernate DAO must give the same answer. Names that
 * are not plain identifiers, and strings with too few tokens, must fail with
 * IllegalArgumentException. Rows the test inserts are deleted in a finally block so the shared
 * fixture keeps its data for other tests.
 */
package com.obvario.core.dao.jdbc;

import static org.junit.Assert.*;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.fixture.Fixture;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** JDBC look-ups on the fixture's DEMO table. */
public class BaseDaoJDBCTest {
	/**
	 * The DAO is fetched from the fixture context on every call instead of being held in a field.
	 */
	private BaseDaoJDBC dao() {
		return (BaseDaoJDBC) Fixture.getBean("baseDaoJDBC");
	}

	@Test
	public void inputPromptMatchesPrefixAtMostNineRows() {
		// Fixture names starting with "alp" are alpha and alpha-one, hence two entries; the map's
		// key is the OBJ_ID value and its value the NAME, so D0000004 maps to alpha-one.
		Map<String, String> found = dao().findByInputPrompt("DEMO,OBJ_ID,NAME,alp");
		assertEquals(2, found.size());
		assertEquals("alpha-one", found.get("D0000004"));
		// the Hibernate DAO answers through the same SQL
		assertEquals(found, ((BaseGenericDao) Fixture.getBean("baseGenericDaoHibernate")).findByInputPrompt("DEMO,OBJ_ID,NAME,alp"));
		// Writing through a plain JdbcTemplate on the same data source adds rows without going
		// through either DAO.
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Fixture.getBean("dataSource"));
		try {
			// Twelve matching rows are more than the nine-row cap, so a result of 9 shows the cap
			// at work rather than the size of the data.
			for (int i = 0; i < 12; i++) {
				jdbc.update("insert into DEMO (OBJ_ID, NAME) values (?, ?)", "Z" + i, "zz" + i);
			}
			assertEquals(9, dao().findByInputPrompt("DEMO,OBJ_ID,NAME,zz").size());
			// the row limit holds for all condition columns together, not only the last one
			assertEquals(9, dao().findByInputPrompt("DEMO,OBJ_ID,NAME,CODE,zz").size());
		} finally {
			// Every inserted key starts with Z while fixture keys start with D, so this delete
			// removes exactly the test's rows.
			jdbc.update("delete from DEMO where OBJ_ID like 'Z%'");
		}
	}

	@Test
	public void childrenById() {
		// The five tokens are table, key column, name column, parent column and parent id; the
		// root D0000001 has the two children alpha and beta.
		Map<String, String> children = dao().findChildById("DEMO,OBJ_ID,NAME,PARENT_ID,D0000001");
		assertEquals(2, children.size());
		assertEquals("beta", children.get("D0000003"));
	}

	/** Table and column names go into the SQL only as plain identifiers; anything else is refused. */
	@Test
	public void namesOtherThanPlainIdentifiersAreRejected() {
		try {
			// fail() is reached only if the call returns normally, so any exception other than
			// IllegalArgumentException also fails the test.
			dao().findByInputPrompt("DEMO,OBJ_ID,NAME,NAME||CODE,alp");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			dao().findChildById("DEMO,OBJ_ID,NAME,OBJ_ID||PARENT_ID,D0000001");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void tooFewColumnsAreRejected() {
		try {
			// Three tokens leave no value to match; only the start of the message is compared, so
			// text after that prefix may change without breaking the test.
			dao().findByInputPrompt("DEMO,OBJ_ID,NAME");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("queryColumns参数不能少于3个(表名  主键 名称"));
		}
		try {
			// Four tokens are one short for findChildById, which needs the parent column and id
			// after the first three; here the whole message must match.
			dao().findChildById("DEMO,OBJ_ID,NAME,al");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("queryStr的参数必须为4个(表名  主键  名称  where条件ID 值)", e.getMessage());
		}
	}
}
