/*
 * Loads enum definitions from every file under a directory, given as a classpath: location or a
 * file URI, when afterPropertiesSet runs. Each entry has the form name=CONST:value:desc. Look-ups
 * go from an enum name plus a constant or a value to the value or description. reloadEnums reads
 * the files again and replaces the old set. Loading nothing, or a reload that fails, raises
 * EnumLoadEmptyResultException; after a failed reload the enums loaded before are kept.
 */
package com.obvario.core.service.impl;

import static org.junit.Assert.*;

import com.obvario.core.exception.EnumLoadEmptyResultException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnumServiceImplTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * afterPropertiesSet does the loading, so the helper calls it after setting dir.
	 */
	private EnumServiceImpl load(String dir) throws Exception {
		EnumServiceImpl service = new EnumServiceImpl();
		service.setDir(dir);
		service.afterPropertiesSet();
		return service;
	}

	/** Every file under dir is read; tokens that are not CONST:value:desc are skipped. */
	@Test
	public void readsEnumsOfAllFiles() throws Exception {
		EnumServiceImpl service = load("classpath:enums");
		// Entries keep file order, and each value and its description are joined with a colon, as
		// getEnum also shows.
		assertEquals("{YES=1:Yes, NO=0:No}", service.getValueDesc("yesNo").toString());
		assertEquals("女", service.getDescByValue("sex", "2"));
		// An unknown value gives null, while an unknown enum name throws.
		assertNull(service.getDescByValue("sex", "9"));
		assertEquals("0", service.getValueByConstant("status", "DELETED"));
		assertEquals("Normal", service.getDescByConstant("status", "NORMAL"));
		assertEquals(Arrays.asList("1:Yes", "0:No"), service.getEnum("yesNo"));
		try {
			service.getEnum("none");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Undefined enum[none]", e.getMessage());
		}
	}

	/** reloadEnums drops the old definitions and reads the files again. */
	@Test
	public void reloadReadsFilesAgain() throws Exception {
		// Enum a with constant X, value 1 and description x.
		write("a.properties", "a=X:1:x");
		EnumServiceImpl service = load(folder.getRoot().toURI().toString());
		// Deleted after the first load, so a reload sees only b and a must disappear.
		new File(folder.getRoot(), "a.properties").delete();
		write("b.properties", "b=Y:2:y");
		service.reloadEnums();
		assertEquals("y", service.getDescByConstant("b", "Y"));
		try {
			service.getValueDesc("a");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test(expected = EnumLoadEmptyResultException.class)
	public void nothingLoadedStopsStartUp() throws Exception {
		// An empty folder yields no enums, so loading throws.
		load(folder.getRoot().toURI().toString());
	}

	private void write(String name, String text) throws Exception {
		// Writes UTF-8 bytes into the rule's temporary folder, which is removed after each test.
		FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** A reload that fails keeps the enums it had and tells the caller. */
	@Test
	public void failedReloadKeepsTheEnums() throws Exception {
		write("a.properties", "a=X:1:x");
		EnumServiceImpl service = load(folder.getRoot().toURI().toString());
		write("b.properties", "b=Y:2:\\u00y");
		try {
			service.reloadEnums();
			fail();
		} catch (EnumLoadEmptyResultException expected) {
		}
		// a is still found, so a reload that fails never replaces the definitions already loaded.
		assertEquals("x", service.getDescByConstant("a", "X"));
	}

	/** Lookups made while the enums reload find them. */
	@Test
	public void lookupsDuringReloadsFindTheEnums() throws Exception {
		final EnumServiceImpl service = load("classpath:enums");
		// Twenty reloads run on another thread while this thread keeps looking up; a look-up that
		// found nothing at any moment would fail the assertion.
		Thread reloads = new Thread() {
			public void run() {
				for (int i = 0; i < 20; i++) {
					service.reloadEnums();
				}
			}
		};
		reloads.start();
		while (reloads.isAlive()) {
			assertEquals("Yes", service.getDescByValue("yesNo", "1"));
		}
	}
}
