/*
 * Loads lookup definitions from hovs/<hovId>.xml through the context class loader. Each file is
 * parsed with Digester rules read from rule.xml beside this class. Callers share one loader
 * through getInstance. A definition is parsed on its first request, and later calls return the
 * same Hov object.
 */
package com.obvario.core.utils.hov;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.xml.sax.SAXException;

/**
 * Caches the parsed hov definitions by hovId in a Hashtable.
 */
public class XMLHovLoader {

	private static XMLHovLoader instance;

	private Hashtable hovs = new Hashtable();

	protected XMLHovLoader() {
	}

	/**
	 * @return XMLHovLoader
	 */
	public static XMLHovLoader getInstance() {
		if (instance == null) {
			instance = new XMLHovLoader();
		}
		return instance;
	}

	/**
	 * @param hovId
	 * @return Hov 如果hovId没有则抛异常
	 * @throws IOException
	 * @throws SAXException
	 */
	public Hov getHov(String hovId) throws IOException, SAXException {
		if (hovs == null) {
			hovs = new Hashtable();
		}
		Hov hov = (Hov) hovs.get(hovId);
		if (hov == null) {
			Digester digester = DigesterLoader.createDigester(XMLHovLoader.class.getResource("rule.xml"));
			digester.setClassLoader(Thread.currentThread().getContextClassLoader());
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			File hovFile = new File(loader.getResource("hovs/" + hovId + ".xml").getFile());
			URL baseUrl = loader.getResource("hovs/");
			// Rejects any id whose canonical path falls outside the hovs directory, such as one
			// containing ../, before anything is parsed.
			if (baseUrl == null || !isInside(new File(baseUrl.getFile()), hovFile)) {
				throw new IOException("Hov definition not found: " + hovId);
			}
			hov = (Hov) digester.parse(hovFile);
			hovs.put(hovId, hov);
		}
		return hov;
	}

	private static boolean isInside(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator stops a sibling path such as hovs2/a.xml from matching the base
		// directory hovs.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
