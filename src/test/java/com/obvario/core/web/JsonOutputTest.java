/*
 * Checks JSON output three ways: FrameJsonView rendering a model, JsonUtils converting objects to
 * strings and back, and FrameObjectUtilProxy.makeSimple turning a Demo graph into maps. render
 * borrows the shared servlet's web context from ControllerJobsTest. It gives that context to the
 * view and to the request, then checks the content type and encoding on every render. demo builds
 * entities with parent links, so that include and exclude lists can be checked across a relation
 * and on a graph where a child and its parent refer to each other.
 */
package com.obvario.core.web;

import static org.junit.Assert.*;

import com.obvario.core.extra.json.FrameJsonView;
import com.obvario.core.extra.json.FrameObjectUtilProxy;
import com.obvario.core.fixture.Demo;
import com.obvario.core.utils.JsonUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/** FrameJsonView, JsonUtils and FrameObjectUtilProxy. */
public class JsonOutputTest {

	/** A bean with a list of domain objects. */
	public static class Basket {
		/**
		 * The element type of items is erased at runtime, so json2Bean must be told it through the
		 * class map.
		 */
		private List<Demo> items;

		public List<Demo> getItems() {
			return items;
		}

		public void setItems(List<Demo> items) {
			this.items = items;
		}
	}

	private static Demo demo(String name, String code, Demo parent) {
		Demo demo = new Demo();
		demo.setName(name);
		demo.setCode(code);
		demo.setParent(parent);
		return demo;
	}

	private static String render(FrameJsonView view, Map<String, Object> model) throws Exception {
		WebApplicationContext context = ControllerJobsTest.servlet().getWebApplicationContext();
		view.setApplicationContext(context);
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The request also carries the context, for code that looks it up from the request rather
		// than from the view.
		request.setAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		MockHttpServletResponse response = new MockHttpServletResponse();
		view.render(model, request, response);
		assertEquals("application/json", response.getContentType());
		assertEquals("UTF-8", response.getCharacterEncoding());
		return response.getContentAsString();
	}

	@Test
	public void jsonViewWritesSuccessThroughItsWriterAndErrorsThroughJsonUtilsWrappedWhenHijackSafe() throws Exception {
		FrameJsonView view = new FrameJsonView();
		view.setHijackSafe(true);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("total", 3);
		// With no errors in the model, its entries are written as one JSON object.
		assertEquals("/*JSON{\"total\":3}JSON*/", render(view, model));
		Demo demo = demo(null, "c", null);
		BindingResult errors = new BeanPropertyBindingResult(demo, "demo");
		errors.rejectValue("name", "required", "name is required");
		model.put("demo", demo);
		// Once a BindingResult sits under the model-key prefix, the output becomes the error
		// summary and the demo itself is not written.
		model.put(BindingResult.MODEL_KEY_PREFIX + "demo", errors);
		String json = render(view, model);
		assertTrue(json, json.startsWith("/*JSON{") && json.endsWith("}JSON*/"));
		assertEquals(JSONObject.fromObject("{hasGlobalErrors:false,hasFieldErrors:true,fielderrors:{name:'name is required'}}"),
				JSONObject.fromObject(json.substring(6, json.length() - 6)));
		Demo leaf = demo("leaf", "l", demo("root", "r", null));
		// Adding leaf to root's children makes a cycle. The expected output stops at root's name.
		leaf.getParent().getChildren().add(leaf);
		Map<String, Object> entities = new HashMap<String, Object>();
		entities.put("list", Arrays.asList(leaf));
		// The INCLUDED_PROPERTIES entry steers serialisation and does not appear in the output
		// itself.
		entities.put(FrameJsonView.INCLUDED_PROPERTIES, new String[] { "name", "parent" });
		view.setHijackSafe(false);
		assertEquals(JSONObject.fromObject("{list:[{name:'leaf',parent:{name:'root'}}]}"), JSONObject.fromObject(render(view, entities)));
		entities.remove(FrameJsonView.INCLUDED_PROPERTIES);
		entities.put(FrameJsonView.EXCLUDED_PROPERTIES, new String[] { "code", "parent" });
		JSONObject excluded = JSONObject.fromObject(render(view, entities));
		// Only "list" is written. The EXCLUDED_PROPERTIES control entry is left out.
		assertEquals(Collections.singleton("list"), excluded.keySet());
		assertEquals("leaf", excluded.getJSONArray("list").getJSONObject(0).get("name"));
		assertFalse(excluded.getJSONArray("list").getJSONObject(0).has("code") || excluded.getJSONArray("list").getJSONObject(0).has("parent"));
	}

	@Test
	public void jsonUtilsLeavesOutExcludesAndBindsJsonWithElementClasses() {
		// The exclude array leaves code out while name stays.
		JSONObject json = JSONObject.fromObject(JsonUtils.getJSONString(demo("n", "c", null), new String[] { "code" }));
		assertEquals("n", json.get("name"));
		assertFalse(json.has("code"));
		assertEquals("[\"a\",1]", JsonUtils.getJSONString(new Object[] { "a", 1 }));
		// The class map tells json2Bean to build each element of items as a Demo.
		Basket basket = (Basket) JsonUtils.json2Bean("{items:[{name:'c'}]}", Basket.class,
				Collections.singletonMap("items", Demo.class));
		assertEquals("c", basket.getItems().get(0).getName());
	}

	@Test
	public void makeSimpleLeavesOutExcludedAndKeepsOnlyIncludedProperties() {
		Demo child = demo("leaf", "l", demo("root", "r", null));
		FrameObjectUtilProxy proxy = new FrameObjectUtilProxy();
		// Excludes apply at every level, so the nested parent map also lacks code. Excluding
		// "class" drops the getClass property.
		Map<?, ?> excluded = (Map<?, ?>) proxy.makeSimple(child, new String[] { "code", "class" }, null);
		assertEquals("leaf", excluded.get("name"));
		assertFalse(excluded.containsKey("code"));
		assertFalse(((Map<?, ?>) excluded.get("parent")).containsKey("code"));
		// Includes also apply at every level: both the leaf map and the parent map have exactly
		// name and parent.
		Map<?, ?> included = (Map<?, ?>) proxy.makeSimple(child, null, new String[] { "name", "parent" });
		assertEquals(new HashSet<Object>(Arrays.asList("name", "parent")), included.keySet());
		assertEquals(new HashSet<Object>(Arrays.asList("name", "parent")), ((Map<?, ?>) included.get("parent")).keySet());
		// When both lists are given, name is kept as included and code is dropped as excluded.
		Map<?, ?> both = (Map<?, ?>) proxy.makeSimple(child, new String[] { "name", "code" }, new String[] { "name" });
		assertEquals("leaf", both.get("name"));
		assertFalse(both.containsKey("code"));
	}
}
