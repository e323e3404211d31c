/*
 * Drives HovController through a hand-built web context whose only bean is the provider under
 * test: either the Hibernate one or the JDBC one, both backed by Fixture's beans. handle registers
 * the provider, publishes the context on the servlet context, turns name/value pairs into request
 * parameters, runs the controller and stores the chosen view name in the request. Tests then read
 * everything from that one request: "view", the Hov under "Hov" and its rows under "HovData". The
 * last test calls HovUtils.getQuery directly to check how parameter values are typed.
 */
package com.obvario.core.utils.hov;

import static org.junit.Assert.*;

import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.Fixture;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class HovControllerTest {

	/** Runs the controller with the given provider as bean hovProvider. */
	private MockHttpServletRequest handle(HovProvider provider, String... params) throws Exception {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext wac = new StaticWebApplicationContext();
		wac.setServletContext(servletContext);
		// The provider is registered before refresh so that it is an initialised singleton by the
		// time the controller asks for hovProvider.
		wac.getBeanFactory().registerSingleton("hovProvider", provider);
		wac.refresh();
		// Publishing wac under the root-context attribute makes it the context found for this
		// servlet context.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		// Parameters come as name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		HovController controller = new HovController();
		// The two view names differ so that a test can tell whether the controller chose the table
		// view or the tree view.
		controller.setTableView("table");
		controller.setTreeView("tree");
		String view = controller.handleRequest(request, new MockHttpServletResponse()).getViewName();
		// The view name is kept on the request so that callers get both the view and the model
		// attributes from one object.
		request.setAttribute("view", view);
		return request;
	}

	private HovProvider hibernateProvider() {
		HovProviderImpl provider = new HovProviderImpl();
		provider.setSessionFactory((SessionFactory) Fixture.getBean("sessionFactory"));
		return provider;
	}

	/** hovs/demo.xml as HQL: request parameters narrow the query, values typed by dataType. */
	@Test
	public void tableOfEntitiesNarrowedByRequest() throws Exception {
		// Filtering with code=a1 leaves exactly one Demo, alpha-one.
		MockHttpServletRequest request = handle(hibernateProvider(), "hovId", "demo", "code", "a1");
		assertEquals("table", request.getAttribute("view"));
		assertEquals("Demos", ((Hov) request.getAttribute("Hov")).getHovName());
		List<Demo> rows = (List<Demo>) request.getAttribute("HovData");
		assertEquals(1, rows.size());
		assertEquals("alpha-one", rows.get(0).getName());
		// Filtering with leaf=true leaves two rows, and beta is expected to come first.
		rows = (List<Demo>) handle(hibernateProvider(), "hovId", "demo", "leaf", "true").getAttribute("HovData");
		assertEquals(2, rows.size());
		assertEquals("beta", rows.get(0).getName());
	}

	/** hovs/demoTree.xml as SQL through the JDBC provider; tree="1" picks the tree view. */
	@Test
	public void treeOfRowsFromJdbc() throws Exception {
		HovProviderJdbcImpl provider = new HovProviderJdbcImpl();
		provider.setDataSource((DataSource) Fixture.getBean("dataSource"));
		// The JDBC provider returns rows as maps keyed by upper-case column names, hence
		// get("NAME").
		MockHttpServletRequest request = handle(provider, "hovId", "demoTree", "parentId", "D0000001");
		assertEquals("tree", request.getAttribute("view"));
		List<Map> rows = (List<Map>) request.getAttribute("HovData");
		assertEquals(2, rows.size());
		assertEquals("alpha", rows.get(0).get("NAME"));
	}

	@Test
	public void missingHovIdFails() throws Exception {
		try {
			// No parameters are passed, so hovId is missing and the controller must fail with the
			// message checked below.
			handle(hibernateProvider());
			fail();
		} catch (Exception e) {
			assertEquals("The request parameter hovId is required", e.getMessage());
		}
	}

	/** A value its dataType takes is bound; one it does not take fails instead of leaving ? unbound. */
	@Test
	public void valuesAreTypedOrRefused() {
		Hov hov = new Hov();
		hov.setQueryString("from Demo d where 1=1");
		Parameter level = new Parameter();
		level.setName("level");
		level.setDataType("java.lang.Integer");
		level.setValue("2");
		hov.addParameter(level);
		// With dataType java.lang.Integer, the string "2" reaches the "values" list as the Integer
		// 2.
		assertEquals(Arrays.asList(2), HovUtils.getQuery(hov).get("values"));
		// "high" cannot become an Integer, so getQuery must throw IllegalArgumentException rather
		// than build a query with an unbound placeholder.
		level.setValue("high");
		try {
			HovUtils.getQuery(hov);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
