/*
 * Checks that the tag handler turns the name of the class XDoclet is generating for into lower
 * camel case and into underscore form. The handler reads that class from XDoclet's static state.
 * So the test first installs a DocletContext as the single instance with an active
 * TemplateSubTask, and only then sets the current class.
 */
package com.obvario.core.plugin;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Test;

import xdoclet.DocletContext;
import xdoclet.SubTask;
import xdoclet.TemplateSubTask;
import xdoclet.XDocletTagSupport;
import xjavadoc.XJavaDoc;

public class FrameClassTagsHandlerTest {

	/** The class being generated for, through XDoclet's own current-class state. */
	@Test
	public void namesTheCurrentClass() throws Exception {
		TemplateSubTask subTask = new TemplateSubTask();
		DocletContext context = new DocletContext(".", null, null, new SubTask[] { subTask }, new Hashtable(),
				new HashMap(), false, false, null);
		DocletContext.setSingleInstance(context);
		context.setActiveSubTask(subTask);
		// For UserInfo the first letter is lowered to give userInfo, and an underscore goes before
		// the inner capital to give user_info.
		XDocletTagSupport.setCurrentClass(new XJavaDoc().getXClass("com.example.domain.UserInfo"));
		FrameClassTagsHandler handler = new FrameClassTagsHandler();
		assertEquals("userInfo", handler.classNameLower());
		assertEquals("user_info", handler.classNameLowerAndUnderline());
	}
}
