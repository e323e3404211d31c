/*
 * Merges every property file of one directory into a caller's Properties. Each file is decoded as
 * UTF-8 through a Reader, not as the ISO-8859-1 that Properties.load(InputStream) assumes.
 * Subclasses set dir, then call loadProperties.
 */
package com.obvario.core.context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Loads the property files (*.properties, UTF-8) found directly under dir. dir is a Spring resource
 * location, e.g. classpath:enums or file:/opt/app/enums; a plain path is read from the class path.
 */
public class DirResourceLoader {
	protected final Log logger = LogFactory.getLog(getClass());

	protected String dir;

	private PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

	/**
	 * Adds the entries of every property file under dir to props; a key found again replaces the
	 * earlier one.
	 */
	protected void loadProperties(Properties props) throws IOException {
		String location = dir.endsWith("/") ? dir : dir + "/";
		for (Resource resource : resolver.getResources(location + "*.properties")) {
			logger.debug("Loading " + resource.getDescription());
			Reader reader = new InputStreamReader(resource.getInputStream(), "UTF-8");
			// Closes each file even when load fails; the exception then ends the loop and leaves
			// props with the files read so far.
			try {
				props.load(reader);
			} finally {
				reader.close();
			}
		}
	}
}
