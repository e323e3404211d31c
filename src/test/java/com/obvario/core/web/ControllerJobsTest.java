/*
 * Sends real POST requests through one DispatcherServlet, whose context is built from
 * web/servlet-test.xml as a child of Fixture's context and holds DemoController, NameValidator and
 * the resolvers. request, call, json and forward build a request from name/value pairs, run it and
 * read either the JSON body or the forwarded view. service, get, insert and count go straight to
 * the entity service and the DEMO table to set up rows and check them. The servlet and the
 * database persist across tests, so rows inserted by one test stay for later ones. Assertions lean
 * on the shared rows root, alpha, beta and alpha-one. JsonOutputTest also borrows this servlet's
 * context.
 */
package com.obvario.core.web;

import static org.junit.Assert.*;

import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.DemoManagerImpl;
import com.obvario.core.fixture.DemoServiceImpl;
import com.obvario.core.fixture.Fixture;
import com.obvario.core.context.RegexViewResourceBundleViewResolver;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.core.web.handler.FrameSimpleMappingExceptionResolver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The jobs of AnnotationMultiController (and TreeController, AutoCompleteController) through a
 * DispatcherServlet wired by web/servlet-test.xml over the shared H2 fixture.
 */
public class ControllerJobsTest {

	/** The test entity's controller, as an application declares one; code is shown through the yesNo enum. */
	@Controller
	@RequestMapping("/demo.do")
	public static class DemoController extends AnnotationMultiController<Demo> {
		/**
		 * Maps the code column to the yesNo enum, so a stored "0" is listed as "No".
		 */
		@Override
		protected Map<String, String> getEnumColumns() {
			return Collections.singletonMap("code", "yesNo");
		}
	}

	/** The validator bean: a Demo needs a name. */
	public static class NameValidator implements Validator {
		/**
		 * Accepts every class, so it validates whatever command it is handed.
		 */
		public boolean supports(Class<?> clazz) {
			return true;
		}

		public void validate(Object target, Errors errors) {
			// A blank name such as " " is rejected with code "required". The default message is
			// the text saveWithValidate sends back.
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "required", "name is required");
		}
	}

	/**
	 * Built lazily and then shared by every test here and by JsonOutputTest.
	 */
	private static DispatcherServlet servlet;

	static synchronized DispatcherServlet servlet() throws Exception {
		// synchronized together with the null check builds the servlet only once.
		if (servlet == null) {
			XmlWebApplicationContext wac = new XmlWebApplicationContext();
			// The parent context lets the web beans reach the services, DAOs and data source
			// defined by Fixture.
			wac.setParent(Fixture.context());
			wac.setConfigLocation("classpath:web/servlet-test.xml");
			servlet = new DispatcherServlet(wac);
			// init initialises the given context and the servlet's strategies, and must run before
			// service is called.
			servlet.init(new MockServletConfig());
		}
		Fixture.context();
		return servlet;
	}

	static MockHttpServletRequest request(String uri, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", uri);
		// A name may repeat. remove, for example, sends objId twice and the request holds both
		// values.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	static MockHttpServletResponse call(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet().service(request, response);
		return response;
	}

	static JSONObject json(String... params) throws Exception {
		return JSONObject.fromObject(call(request("/demo.do", params)).getContentAsString());
	}

	static String forward(String uri, String... params) throws Exception {
		// With the test view resolvers, the forwarded URL is the view name itself.
		return call(request(uri, params)).getForwardedUrl();
	}

	static BaseGenericService<Demo> service() {
		return (BaseGenericService<Demo>) Fixture.getBean("baseGenericServiceImpl");
	}

	static Demo get(String id) {
		return (Demo) service().get(id, Demo.class);
	}

	static String insert(String name, String code) {
		Demo demo = new Demo();
		demo.setName(name);
		demo.setCode(code);
		// save returns the stored object, which by then carries its generated objId.
		return ((Demo) service().save(demo, Demo.class)).getObjId();
	}

	static int count() throws Exception {
		// Counting with plain JDBC checks the table itself rather than the ORM's view of it.
		return new JdbcTemplate((DataSource) Fixture.getBean("dataSource")).queryForInt("select count(*) from DEMO");
	}

	@Test
	public void listGivesAPageOfTheColumnsNarrowedByTheRequest() throws Exception {
		insert("listed-1", "1");
		insert("listed-2", "0");
		// Only the two rows inserted here match the filter name like 'listed'. At one row per page
		// that gives total 2 and 2 pages, so page 2 holds listed-2. The leading comma in
		// hiddenColumns adds code to the output. The alias renames name to label and code to c,
		// and code "0" is shown as "No".
		JSONObject page = json("method", "list", "page", "2", "rp", "1", "queryColumns", "name",
				"hiddenColumns", ",code", "alias", "label,c", "n", "name", "o", "like", "v", "listed", "op", "name");
		assertEquals(2, page.getInt("total"));
		assertEquals(2, page.getInt("page"));
		assertEquals(2, page.getInt("totalPageNum"));
		assertEquals(JSONArray.fromObject("[{label:'listed-2',c:'No'}]"), page.getJSONArray("rows"));
	}

	@Test
	public void failuresOfAjaxRequestsComeAsJsonAndOthersAsTheErrorPage() throws Exception {
		// With isAJAX=true, a missing page or rp parameter comes back as JSON with failure true
		// and the message under "result".
		JSONObject noPage = json("method", "list", "isAJAX", "true", "rp", "5", "queryColumns", "name");
		assertEquals(true, noPage.get("failure"));
		assertEquals("分页需要传递参数 page 表示当前页!", noPage.get("result"));
		assertEquals("分页需要传递参数 rp 表示每页有多少行!",
				json("method", "list", "isAJAX", "true", "page", "1", "queryColumns", "name").get("result"));
		// Without isAJAX, the same failure forwards to exceptionShowError and leaves the message
		// in the "result" request attribute.
		MockHttpServletRequest plain = request("/demo.do", "method", "list", "queryColumns", "name");
		assertEquals("exceptionShowError", call(plain).getForwardedUrl());
		assertEquals("分页需要传递参数 page 表示当前页!", plain.getAttribute("result"));
		FrameSimpleMappingExceptionResolver resolver = servlet().getWebApplicationContext().getBean(
				FrameSimpleMappingExceptionResolver.class);
		// For an exception it has no mapping for, and with no handler, the resolver returns null.
		assertNull(resolver.resolveException(plain, new MockHttpServletResponse(), null, new IllegalStateException()));
	}

	@Test
	public void queriesGiveEntitiesColumnMapsAndOneObject() throws Exception {
		// includedProperties limits each entity to name and code.
		assertEquals(JSONObject.fromObject("{list:[{name:'beta',code:'b'}]}"),
				json("method", "getObject", "n", "name", "v", "beta", "includedProperties", "name,code"));
		// Without includedProperties, the relations are written too: alpha's parent and children.
		JSONObject alpha = json("method", "getObject", "n", "name", "v", "alpha").getJSONArray("list").getJSONObject(0);
		assertEquals("root", alpha.getJSONObject("parent").get("name"));
		assertEquals("alpha-one", alpha.getJSONArray("children").getJSONObject(0).get("name"));
		// getObjectQuery returns only the listed columns of the rows whose parent.objId matches.
		assertEquals(JSONArray.fromObject("[{objId:'D0000004',name:'alpha-one'}]"), json("method", "getObjectQuery",
				"queryColumns", "objId,name", "n", "parent.objId", "v", "D0000002").get("result"));
		assertEquals("queryColumns不能为空!", json("method", "getObjectQuery", "isAJAX", "true").get("result"));
		// createOrUpdate loads the entity by objId and returns it under the key "demo".
		assertEquals(JSONObject.fromObject("{demo:{objId:'D0000004',name:'alpha-one'}}"),
				json("method", "createOrUpdate", "objId", "D0000004", "includedProperties", "objId,name"));
		assertEquals("objId不能为空.", json("method", "createOrUpdate", "isAJAX", "true").get("result"));
	}

	@Test
	public void saveBindsTrimmedStringsStrictDatesAndTheParentAndGoesThroughTheEntityService() throws Exception {
		// The name is trimmed, the date is read as yyyy-MM-dd, and parent.objId binds a reference
		// to an existing parent.
		JSONObject saved = json("method", "save", "name", "  saved  ", "createTime", "2021-03-04", "parent.objId", "D0000003");
		String id = saved.getJSONObject("demo").getString("objId");
		// lastSaved proves that the save went through the entity's own manager and not only
		// through the generic service.
		assertEquals(id, ((DemoManagerImpl) Fixture.getBean("demoManagerImpl")).lastSaved.getObjId());
		Demo stored = get(id);
		assertEquals("saved", stored.getName());
		assertEquals("D0000003", stored.getParent().getObjId());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2021-03-04"), stored.getCreateTime());
		// list writes the date back in the same yyyy-MM-dd form.
		assertEquals(JSONArray.fromObject("[{createTime:'2021-03-04'}]"), json("method", "list", "page", "1", "rp", "1",
				"queryColumns", "createTime", "n", "objId", "v", id).get("rows"));
	}

	@Test
	public void saveWithValidateGivesTheErrorsAndSavesNothingOrSaves() throws Exception {
		int before = count();
		// A blank name and a month of 13 both become field errors, the second showing that date
		// parsing is strict.
		JSONObject failed = json("method", "saveWithValidate", "name", " ", "createTime", "2021-13-01");
		assertEquals(true, failed.get("hasFieldErrors"));
		assertEquals("name is required", failed.getJSONObject("fielderrors").get("name"));
		assertTrue(failed.getJSONObject("fielderrors").has("createTime"));
		// On errors no entity is returned and the row count does not change.
		assertFalse(failed.has("demo"));
		assertEquals(before, count());
		JSONObject passed = json("method", "saveWithValidate", "name", "valid");
		assertEquals("valid", get(passed.getJSONObject("demo").getString("objId")).getName());
		assertEquals(before + 1, count());
	}

	@Test
	public void saveByBeanCopyCopiesBoundOrJsonFieldsOntoTheStoredObject() throws Exception {
		String id = insert("copy", "c");
		// Only the bound name is copied onto the stored row, so code keeps its "c".
		json("method", "saveByBeanCopy", "objId", id, "name", "copied");
		assertEquals("copied", get(id).getName());
		assertEquals("c", get(id).getCode());
		// The same copy also works from a JSON string, with the class to bind named by clazzName.
		json("method", "saveByBeanCopy", "jsonStr", "{objId:'" + id + "',name:'fromJson'}", "clazzVar", "children",
				"clazzName", Demo.class.getName());
		assertEquals("fromJson", get(id).getName());
		assertEquals("c", get(id).getCode());
		// A clazzName that is not a domain class is refused with this message.
		assertEquals("clazzName必须是领域模型类: java.lang.String", json("method", "saveByBeanCopy", "isAJAX", "true",
				"jsonStr", "{objId:'" + id + "'}", "clazzVar", "children", "clazzName", "java.lang.String").get("result"));
	}

	@Test
	public void removeGoesThroughTheEntityServiceAndVerifyStampsAndSaves() throws Exception {
		String a = insert("gone-1", null);
		String b = insert("gone-2", null);
		DemoServiceImpl demoService = (DemoServiceImpl) Fixture.getBean("demoServiceImpl");
		// removed lives on a shared singleton, so it is cleared to hold only this test's calls.
		demoService.removed.clear();
		assertEquals("删除成功!", json("method", "remove", "objId", a, "objId", b).get("result"));
		// Each id's removal is wrapped by the service's before and after hooks, one id after the
		// other.
		assertEquals(Arrays.asList("before:" + a, "after:" + a, "before:" + b, "after:" + b), demoService.removed);
		assertNull(get(a));
		String v = insert("to-verify", null);
		// verify stamps verifyTime and stores the opinion on the row.
		json("method", "verify", "objId", v, "name", "to-verify", "opinion", "fine");
		assertNotNull(get(v).getVerifyTime());
		assertEquals("fine", get(v).getOpinion());
	}

	@Test
	public void pageMethodsNameTheirViewsWithTheRequestAsReferenceData() throws Exception {
		// With no method parameter, the request falls to the list page and its default view.
		assertEquals("demoListView", forward("/demo.do"));
		assertEquals("demoListView", forward("/demo.do", "method", "toList"));
		// A plain view name passed as viewName replaces the default.
		assertEquals("demoFormView", forward("/demo.do", "method", "toList", "viewName", "demoFormView"));
		assertEquals("demoFormView", forward("/demo.do", "method", "toCreateOrUpdate"));
		assertEquals("DemoRedirect", forward("/demo.do", "method", "toSuccess"));
		// Request parameters are copied into the model as arrays and end up as request attributes,
		// so x becomes {"1"}.
		MockHttpServletRequest show = request("/demo.do", "method", "toShowView", "x", "1");
		assertEquals("demoDetailView", call(show).getForwardedUrl());
		assertArrayEquals(new String[] { "1" }, (String[]) show.getAttribute("x"));
		// only a plain view name is taken; on one (singleton) controller no request's model reaches the next
		assertEquals("demoListView", forward("/demo.do", "method", "toList", "viewName", "redirect:/demo.do"));
		DemoController singleton = new DemoController();
		singleton.toShowView(request("/demo.do", "x", "1"));
		assertFalse(singleton.toList(request("/demo.do")).getModel().containsKey("x"));
		// Every TreeController method checked here ends on DHTmlTreeView.
		assertEquals("DHTmlTreeView", forward("/TreeController.do"));
		assertEquals("DHTmlTreeView", forward("/TreeController.do", "method", "toTree"));
		assertEquals("DHTmlTreeView", forward("/TreeController.do", "method", "toDHtmlTree"));
		RegexViewResourceBundleViewResolver resolver = servlet().getWebApplicationContext().getBean(
				RegexViewResourceBundleViewResolver.class);
		// This resolver resolves page views but gives null for the output views, leaving those to
		// the other resolvers in the chain.
		assertNotNull(resolver.resolveViewName("demoListView", Locale.CHINA));
		for (String name : new String[] { "jsonView", "stringView", "wordView", "excelView" }) {
			assertNull(resolver.resolveViewName(name, Locale.CHINA));
		}
	}

	@Test
	public void getTreeWritesTheXmlThroughStreamViewAndSearchTreeListFindsNodes() throws Exception {
		// getTree writes XML rooted at the requested id, and the node's children, such as
		// alpha-one, are included.
		MockHttpServletResponse tree = call(request("/demo.do", "method", "getTree", "id", "D0000002"));
		assertEquals("text/xml", tree.getContentType());
		assertTrue(tree.getContentAsString(), tree.getContentAsString().contains("<tree id='D0000002'>"));
		assertTrue(tree.getContentAsString(), tree.getContentAsString().contains("alpha-one"));
		// Each match comes back as an [objId, name] pair for the keyword prefix.
		assertEquals(JSONArray.fromObject("[['D0000004','alpha-one']]"),
				json("method", "searchTreeList", "keyWord", "alpha-o").get("objList"));
	}

	@Test
	public void autoCompleteAnswersTheKeysAndNamesOfTheTypedPrefix() throws Exception {
		// queryColumns gives the table, the key column and the value column. q is the prefix to
		// match.
		JSONArray result = JSONObject.fromObject(call(request("/AutoCompleteController.do", "method", "autoComplete",
				"queryColumns", "DEMO,OBJ_ID,NAME", "q", "alpha")).getContentAsString()).getJSONArray("result");
		// The result order is not checked. A TreeMap sorts by key so the comparison does not
		// depend on it.
		Map<String, String> found = new TreeMap<String, String>();
		for (int i = 0; i < result.size(); i++) {
			found.put(result.getJSONObject(i).getString("key"), result.getJSONObject(i).getString("value"));
		}
		assertEquals("{D0000002=alpha, D0000004=alpha-one}", found.toString());
	}
}
