/*
 * A request-scoped controller, built anew for each request, that takes all its handlers from
 * AnnotationMultiController for DemoNode and only says which columns get their values from an
 * enum.
 */
package com.obvario.example.web;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.example.domain.DemoNode;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * All the jobs of AnnotationMultiController for DemoNode, at /demoNode.do?method=...
 */
@Controller
@Scope("request")
@RequestMapping("/demoNode.do")
public class DemoNodeController extends AnnotationMultiController<DemoNode> {

	/** The status column is listed through the demoStatus enum. */
	@Override
	protected Map<String, String> getEnumColumns() {
		// Built anew on every call; the key is the DemoNode property and the value names the enum
		// that lists it.
		Map<String, String> enumColumns = new HashMap<String, String>();
		enumColumns.put("status", "demoStatus");
		return enumColumns;
	}
}
