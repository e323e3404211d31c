/*
 * Tests IdGenerator in two ways: getId formatting with fixed inputs, and generate against the
 * BASE_IDGEN table in the Fixture's database through a Hibernate session. The expected ids use
 * today's date in the pattern each style selects.
 */
package com.obvario.core.dao.hibernate;

import static org.junit.Assert.*;

import com.obvario.core.fixture.Fixture;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.SessionImplementor;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class IdGeneratorTest {

	private String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Prefix, then the date of the style, then the number padded with zeros to the id length. */
	@Test
	public void padsAfterPrefixAndDate() {
		IdGenerator gen = new IdGenerator();
		// With no prefix and no style, 2 is padded to all 15 characters. With style 1, the prefix
		// and eight date characters take 9 of 16, leaving seven digits: 0000042. Style 2 leaves 10
		// - 7 = 3 digits (042), and style 3 leaves 9 - 7 = 2 (42).
		assertEquals("000000000000002", gen.getId("", null, 2L, 99999L, 1, 15));
		assertEquals("A" + today("yyyyMMdd") + "0000042", gen.getId("A", "1", 42L, 99999L, 1, 16));
		assertEquals("A" + today("yyyyMM") + "042", gen.getId("A", "2", 42L, 99999L, 1, 10));
		assertEquals("A" + today("yyMMdd") + "42", gen.getId("A", "3", 42L, 99999L, 1, 9));
		// Style 4 leaves 8 - 5 = 3 digits, but 123456 has six, so it is written whole and the id
		// runs past the length.
		assertEquals("A" + today("yyMM") + "123456", gen.getId("A", "4", 123456L, 999999L, 1, 8));
		// past the maximum, or with prefix and date already at the length, the number is kept unpadded
		assertEquals("D1000", gen.getId("D", null, 1000L, 999L, 1, 8));
		assertEquals("ABCDEFGH5", gen.getId("ABCDEFGH", null, 5L, 99L, 1, 8));
	}

	private IdGenerator generator(String table) {
		IdGenerator gen = new IdGenerator();
		Properties params = new Properties();
		params.setProperty("target_table", table);
		gen.configure(null, params, null);
		return gen;
	}

	/** A database error, here a lock held by another transaction, fails generation instead of repeating the last id. */
	@Test
	public void databaseErrorFailsInsteadOfRepeatingTheLastId() throws Exception {
		DataSource dataSource = (DataSource) Fixture.getBean("dataSource");
		SessionFactory sessionFactory = (SessionFactory) Fixture.getBean("sessionFactory");
		// In this row the current value is 1, the step 1, there is no style and the length is 6,
		// so the first id is L followed by 2 padded to five digits.
		new JdbcTemplate(dataSource).update("insert into BASE_IDGEN values (?, ?, ?, ?, ?, ?, ?)", "LOCKED", "L", 1, 999, 1, null, 6);
		IdGenerator gen = generator("LOCKED");
		Session session = sessionFactory.openSession();
		try {
			assertEquals("L00002", gen.generate((SessionImplementor) session, null));
		} finally {
			session.close();
		}
		Connection holder = dataSource.getConnection();
		Connection waiting = dataSource.getConnection();
		session = sessionFactory.openSession(waiting);
		try {
			// The update in an open transaction holds a lock on the LOCKED row until the rollback
			// in finally.
			holder.setAutoCommit(false);
			holder.createStatement().execute("update BASE_IDGEN set GEN_STEP = 1 where GEN_TAB_NAME = 'LOCKED'");
			// The short lock timeout on the second connection makes generate fail quickly instead
			// of waiting.
			waiting.createStatement().execute("set LOCK_TIMEOUT 100");
			gen.generate((SessionImplementor) session, null);
			fail();
		} catch (HibernateException expected) {
		} finally {
			session.close();
			holder.rollback();
			holder.close();
			waiting.close();
		}
	}

	/** Each id takes the next number by the table's step from BASE_IDGEN and stores it back. */
	@Test
	public void generatesFromBaseIdgenByStep() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Fixture.getBean("dataSource"));
		// Current 10, step 5, style 2, length 12: the first id takes 15, and S plus six date
		// characters leaves five digits (00015). The next id takes 20, which is stored back.
		jdbc.update("insert into BASE_IDGEN values (?, ?, ?, ?, ?, ?, ?)", "STEPPED", "S", 10, 999, 5, "2", 12);
		Session session = ((SessionFactory) Fixture.getBean("sessionFactory")).openSession();
		try {
			IdGenerator gen = generator("STEPPED");
			assertEquals("S" + today("yyyyMM") + "00015", gen.generate((SessionImplementor) session, null));
			assertEquals("S" + today("yyyyMM") + "00020", gen.generate((SessionImplementor) session, null));
			assertEquals(20, jdbc.queryForInt("select GEN_CURRENT_ID from BASE_IDGEN where GEN_TAB_NAME = ?", "STEPPED"));
			try {
				// A table with no BASE_IDGEN row throws HibernateException instead of returning an
				// id.
				generator("NO_ROW").generate((SessionImplementor) session, null);
				fail();
			} catch (HibernateException expected) {
			}
		} finally {
			session.close();
		}
	}
}
