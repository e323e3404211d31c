/*
 * Checks command binding and session-form handling in AbstractMultiController, using
 * FormController. Its constructor makes Form the command class and resolves the handler method
 * from the "method" parameter, so a request with method=submit reaches submit(request, response,
 * Form). The static submit helper adds the parameters both tests share. The first test checks that
 * date, checkbox and multipart file values are bound and that the int and list parameter readers
 * work. The second checks that a session-form command is taken from the session once and that a
 * request without one fails.
 */
package com.obvario.core.web;

import static org.junit.Assert.*;

import com.obvario.core.web.controller.AbstractMultiController;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.web.HttpSessionRequiredException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.ParameterMethodNameResolver;

/** An old-style controller on AbstractMultiController, driven as SimpleControllerHandlerAdapter does. */
public class AbstractMultiControllerTest {

	/** A command bound through its fields. */
	public static class Form {
		/**
		 * The fields have no setters and are bound only because useDirectFieldAccess returns true.
		 */
		Date day;
		boolean flag;
		byte[] file;
	}

	public static class FormController extends AbstractMultiController {
		/**
		 * These fields record what submit saw, so that assertions can run after handleRequest
		 * returns.
		 */
		Form bound;
		int size;
		String[] ids;

		public FormController() {
			setCommandClass(Form.class);
			ParameterMethodNameResolver resolver = new ParameterMethodNameResolver();
			// A request parameter method=submit selects the submit handler.
			resolver.setParamName("method");
			setMethodNameResolver(resolver);
		}

		@Override
		protected boolean useDirectFieldAccess() {
			// Without this, binding would look for setters, which Form does not have.
			return true;
		}

		public ModelAndView submit(HttpServletRequest request, HttpServletResponse response, Form form) {
			bound = form;
			// size falls back to 0 when absent. The first test sends 5.
			size = getIntParam("size", 0);
			// The single value "a,b" is expected back split into {"a", "b"}.
			ids = getAllStrParams("ids");
			return new ModelAndView("done");
		}
	}

	/**
	 * The method is generic so that callers keep their multipart or plain request type.
	 */
	private static <R extends MockHttpServletRequest> R submit(R request) {
		request.addParameter("method", "submit");
		request.addParameter("day", "2020-02-03");
		// The checkbox value "on" must bind to true.
		request.addParameter("flag", "on");
		request.addParameter("ids", "a,b");
		return request;
	}

	@Test
	public void bindsTheCommandWithTheDateBooleanAndFileEditorsAndReadsParameters() throws Exception {
		MockMultipartHttpServletRequest request = submit(new MockMultipartHttpServletRequest());
		request.addParameter("size", "5");
		// The multipart part named "file" is bound as its bytes {1, 2} into the byte[] field.
		request.addFile(new MockMultipartFile("file", new byte[] { 1, 2 }));
		FormController controller = new FormController();
		assertEquals("done", controller.handleRequest(request, new MockHttpServletResponse()).getViewName());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-02-03"), controller.bound.day);
		assertTrue(controller.bound.flag);
		assertArrayEquals(new byte[] { 1, 2 }, controller.bound.file);
		assertEquals(5, controller.size);
		assertArrayEquals(new String[] { "a", "b" }, controller.ids);
	}

	@Test
	public void takesTheSessionFormCommandOnceAndFailsWithoutOne() throws Exception {
		FormController controller = new FormController();
		controller.setSessionForm(true);
		try {
			// In session-form mode, a request that has no session must throw
			// HttpSessionRequiredException.
			controller.handleRequest(submit(new MockHttpServletRequest("POST", "/form")), new MockHttpServletResponse());
			fail("no session");
		} catch (HttpSessionRequiredException expected) {
		}
		MockHttpServletRequest request = submit(new MockHttpServletRequest("POST", "/form"));
		Form stored = new Form();
		// The session key is the controller's class name followed by ".FROM.command". The stored
		// Form is bound in place.
		request.getSession().setAttribute(FormController.class.getName() + ".FROM.command", stored);
		controller.handleRequest(request, new MockHttpServletResponse());
		assertSame(stored, controller.bound);
		assertNotNull(stored.day);
		try {
			// Repeating the request with the same session fails because the first call already
			// took the command out of the session.
			controller.handleRequest(request, new MockHttpServletResponse());
			fail("taken already");
		} catch (HttpSessionRequiredException expected) {
			assertEquals("Form object not found in session (in session-form mode)", expected.getMessage());
		}
	}
}
