/*
 * Reads settings from a properties file on the classpath and loads it only once. getString loads
 * systeminfo.properties on first use, then answers from the loaded Properties. readResource can be
 * called first with another path, and the first successful load wins.
 */
package com.obvario.core.utils;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public final class SystemInfoReader implements ResourceReader {
	private static Properties properties;
	boolean isLoad = false;
	private static SystemInfoReader systemInfoReader;

	public SystemInfoReader() {
	}

	public static SystemInfoReader getInstance() {
		if (systemInfoReader == null) {
			return new SystemInfoReader();
		} else {
			return systemInfoReader;
		}
	}

	public void readResource(String resourcePath) {
		synchronized (this) {
			if (isLoad)
				return;
			try {
				// The path is resolved relative to this class's package, so a bare file name is
				// looked up beside the class.
				ClassPathResource resource = new ClassPathResource(resourcePath, SystemInfoReader.class);
				properties = PropertiesLoaderUtils.loadProperties(resource);
				this.isLoad = true;
			} catch (IOException ex) {
				throw new IllegalStateException("Could not load 'DispatcherServlet.properties': " + ex.getMessage());
			}
		}
	}

	public String getString(String key) {
		if (!isLoad)
			readResource("systeminfo.properties");
		return properties.getProperty(key);
	}
}
