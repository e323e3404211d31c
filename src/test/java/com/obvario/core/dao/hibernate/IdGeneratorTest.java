package com.obvario.core.dao.hibernate;

import static org.junit.Assert.*;

import com.obvario.core.fixture.Fixture;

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
		assertEquals("000000000000002", gen.getId("", null, 2L, 99999L, 1, 15));
		assertEquals("A" + today("yyyyMMdd") + "0000042", gen.getId("A", "1", 42L, 99999L, 1, 16));
		assertEquals("A" + today("yyyyMM") + "042", gen.getId("A", "2", 42L, 99999L, 1, 10));
		assertEquals("A" + today("yyMMdd") + "42", gen.getId("A", "3", 42L, 99999L, 1, 9));
		assertEquals("A" + today("yyMM") + "123456", gen.getId("A", "4", 123456L, 999999L, 1, 8));
	}

	private IdGenerator generator(String table) {
		IdGenerator gen = new IdGenerator();
		Properties params = new Properties();
		params.setProperty("target_table", table);
		gen.configure(null, params, null);
		return gen;
	}

	/** Each id takes the next number by the table's step from BASE_IDGEN and stores it back. */
	@Test
	public void generatesFromBaseIdgenByStep() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) Fixture.getBean("dataSource"));
		jdbc.update("insert into BASE_IDGEN values (?, ?, ?, ?, ?, ?, ?)", "STEPPED", "S", 10, 999, 5, "2", 12);
		Session session = ((SessionFactory) Fixture.getBean("sessionFactory")).openSession();
		try {
			IdGenerator gen = generator("STEPPED");
			assertEquals("S" + today("yyyyMM") + "00015", gen.generate((SessionImplementor) session, null));
			assertEquals("S" + today("yyyyMM") + "00020", gen.generate((SessionImplementor) session, null));
			assertEquals(20, jdbc.queryForInt("select GEN_CURRENT_ID from BASE_IDGEN where GEN_TAB_NAME = ?", "STEPPED"));
			try {
				generator("NO_ROW").generate((SessionImplementor) session, null);
				fail();
			} catch (HibernateException expected) {
			}
		} finally {
			session.close();
		}
	}
}
