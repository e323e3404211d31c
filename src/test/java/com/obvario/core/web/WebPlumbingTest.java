/*
 * Starts the web plumbing against Spring's mock servlet objects and checks the global state it
 * leaves behind: the "appConfig" map in the servlet context, Constants.ctx, the path constants,
 * JQWriterUtil.appPath and an Ehcache-backed page cache. Several tests overwrite the static
 * Constants.ctx, so every test is followed by a rebuild of the shared fixture context. The jar
 * test writes a jar into a temporary folder and swaps the thread's context class loader for the
 * duration of one resolve.
 */
package com.obvario.core.web;

import static org.junit.Assert.*;

import com.obvario.core.Constants;
import com.obvario.core.context.RegexViewResourceBundleViewResolver;
import com.obvario.core.fixture.Fixture;
import com.obvario.core.web.filter.FrameSimplePageCachingFilter;
import com.obvario.core.web.listen.AppListener;
import com.obvario.core.web.listen.StartupListener;
import com.obvario.core.web.taglib.utils.JQWriterUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.servlet.FilterChain;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import net.sf.ehcache.CacheManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.view.InternalResourceView;

/** StartupListener, AppListener, FrameSimplePageCachingFilter and view bundles inside jars. */
public class WebPlumbingTest {

	/**
	 * Runs after every test because start() and the caching test replace Constants.ctx, which
	 * later tests read through the fixture.
	 */
	@After
	public void restoreContext() {
		Fixture.context();
	}

	/**
	 * Takes the listener through a full init and destroy cycle. Between the two it checks that
	 * Constants.ctx is the same object registered as the root web application context. The map is
	 * read after contextDestroyed, so the test also shows that it outlives destruction.
	 */
	private static Map<?, ?> start(MockServletContext context) {
		StartupListener listener = new StartupListener();
		ServletContextEvent event = new ServletContextEvent(context);
		listener.contextInitialized(event);
		assertSame(WebApplicationContextUtils.getWebApplicationContext(context), Constants.ctx);
		listener.contextDestroyed(event);
		return (Map<?, ?>) context.getAttribute("appConfig");
	}

	@Test
	public void startupListenerPublishesTheConfigurationTheContextAndThePaths() {
		// The resource base "file:/webroot" is where every asserted path gets its "/webroot/"
		// prefix, and CONFIGPATH and ClASSPATH both end in WEB-INF/classes/.
		MockServletContext context = new MockServletContext("file:/webroot");
		// The three security entries asserted below are expected to come from the context loaded
		// from this location, while csstheme comes straight from the init parameter.
		context.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:web/security-test.xml");
		context.addInitParameter("csstheme", "blue");
		Map<?, ?> config = start(context);
		assertEquals("blue", config.get("csstheme"));
		assertEquals(Boolean.TRUE, config.get("rememberMeEnabled"));
		assertEquals(Boolean.TRUE, config.get("encryptPassword"));
		assertEquals("MD5", config.get("algorithm"));
		assertEquals("/webroot/", Constants.ROOTPATH);
		assertEquals("/webroot/WEB-INF/classes/", Constants.CONFIGPATH);
		assertEquals("/webroot/WEB-INF/classes/", Constants.ClASSPATH);
		assertEquals("/webroot/WEB-INF/lib/", Constants.LIBPATH);

		// This context is a plain GenericWebApplicationContext and already carries an "appConfig"
		// map, so the listener returns that map untouched ({kept=1}). LIBPATH is still recomputed
		// from the new root.
		MockServletContext plain = new MockServletContext("file:/other");
		plain.addInitParameter(ContextLoader.CONTEXT_CLASS_PARAM, GenericWebApplicationContext.class.getName());
		Map<String, Object> kept = new HashMap<String, Object>();
		kept.put("kept", 1);
		plain.setAttribute("appConfig", kept);
		assertEquals("{kept=1}", start(plain).toString());
		assertEquals("/other/WEB-INF/lib/", Constants.LIBPATH);
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void viewResolverFindsViewPropertiesInsideAJar() throws Exception {
		// The jar holds a directory entry and one properties file, which declares the view bean
		// "inJar" as an InternalResourceView with url "inJar".
		File jar = folder.newFile("views.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("jarviews/"));
		out.putNextEntry(new JarEntry("jarviews/view-jar.properties"));
		out.write("inJar.(class)=org.springframework.web.servlet.view.InternalResourceView\ninJar.url=inJar".getBytes("UTF-8"));
		out.close();
		// The new loader has the old one as its parent, so the test classes stay visible and the
		// jar is added on top. The finally block puts the old loader back so that later tests
		// never see the jar.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, loader));
		try {
			RegexViewResourceBundleViewResolver resolver = new RegexViewResourceBundleViewResolver();
			// The only bundle is jarviews/view-jar.properties, not jarviews.properties or
			// jarviews_zh_CN.properties. Resolving "inJar" under Locale.CHINA therefore depends on
			// the resolver's own search inside the jarviews directory of the jar.
			resolver.setBasename("jarviews");
			resolver.setApplicationContext(ControllerJobsTest.servlet().getWebApplicationContext());
			assertEquals("inJar", ((InternalResourceView) resolver.resolveViewName("inJar", Locale.CHINA)).getUrl());
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
	}

	@Test
	public void appListenerKeepsTheWebappRoot() {
		// AppListener keeps the real path without a trailing slash ("/webroot"), whereas
		// StartupListener's ROOTPATH ends with one.
		new AppListener().contextInitialized(new ServletContextEvent(new MockServletContext("file:/webroot")));
		assertEquals("/webroot", JQWriterUtil.appPath);
	}

	@Test
	public void pageCachingFilterCachesInTheCacheManagerBean() throws Exception {
		// CacheManager.create() returns one manager shared across the JVM. The cache is added only
		// if missing, because adding an existing name again throws when the test is repeated in
		// the same JVM.
		CacheManager cacheManager = CacheManager.create();
		if (!cacheManager.cacheExists("SimplePageCachingFilter")) {
			cacheManager.addCache("SimplePageCachingFilter");
		}
		StaticApplicationContext beans = new StaticApplicationContext();
		// The filter looks the manager up as the bean "cacheManager" in Constants.ctx, so the
		// static context must be replaced before init.
		beans.getBeanFactory().registerSingleton("cacheManager", cacheManager);
		Constants.ctx = beans;
		FrameSimplePageCachingFilter filter = new FrameSimplePageCachingFilter();
		filter.init(new MockFilterConfig());
		// A one-element array lets the anonymous chain count its calls, since it may only capture
		// effectively final locals.
		final int[] calls = new int[1];
		FilterChain page = new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) throws IOException {
				calls[0]++;
				response.getWriter().write("page");
			}
		};
		// Two identical GETs are sent. The first passes through the chain and fills the cache. The
		// second is served from the cache with the same body, which is why the chain runs once and
		// the cache holds one entry.
		for (int i = 0; i < 2; i++) {
			MockHttpServletResponse response = new MockHttpServletResponse();
			filter.doFilter(new MockHttpServletRequest("GET", "/page.do"), response, page);
			assertEquals("page", response.getContentAsString());
		}
		assertEquals(1, calls[0]);
		assertEquals(1, cacheManager.getEhcache("SimplePageCachingFilter").getSize());
	}
}
