package com.obvario.core.dao.hibernate;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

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
}
