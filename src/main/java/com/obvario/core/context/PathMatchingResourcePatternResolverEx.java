/*
 * Extends Spring's resolver with a search of all class path roots at once ("classpath*:"), whose
 * matches can be narrowed to certain jars by their URL.
 */
package com.obvario.core.context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Finds resource files by an Ant-style file pattern in a folder of the class path.
 */
public class PathMatchingResourcePatternResolverEx extends PathMatchingResourcePatternResolver {

	/**
	 * The resources named like regex (e.g. view*.properties) in the folder baseName of every class
	 * path entry. When jname is given, resources inside jars are kept only from jars whose name
	 * contains jname; those in class folders are always kept.
	 */
	public Resource[] getResourcesEx(String baseName, String jname, String regex) throws IOException {
		// A slash is added unless the folder is null, empty or already ends in one; e.g. "views"
		// and "view*.properties" give "classpath*:views/view*.properties", while a null or empty
		// baseName searches the roots.
		String folder = (baseName == null || baseName.length() == 0 || baseName.endsWith("/")) ? baseName
				: baseName + "/";
		Resource[] resources = getResources(CLASSPATH_ALL_URL_PREFIX + (folder == null ? "" : folder) + regex);
		List<Resource> result = new ArrayList<Resource>();
		for (Resource resource : resources) {
			String url = resource.getURL().toString();
			// Only jar: URLs are filtered, and the text tested is everything before "!/", which is
			// the jar's whole location, so jname also matches directory names on that path.
			if (jname == null || !url.startsWith("jar:") || url.substring(0, url.indexOf("!/")).contains(jname)) {
				result.add(resource);
			}
		}
		return result.toArray(new Resource[result.size()]);
	}
}
