/*
 * Serves suggestions for an autocomplete input. It hands the column spec and the typed text to the
 * generic service and puts the matches into the JSON view's model as a list of key and value rows.
 */
package com.obvario.core.web.controller;

import com.obvario.core.service.BaseGenericService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 输入提示(InputTag的autocomplete脚本)的数据来源
 */
@Controller
@RequestMapping("/AutoCompleteController.do")
public class AutoCompleteController {

	@Qualifier("baseGenericServiceImpl")
	@Autowired(required = true)
	protected BaseGenericService baseGenericService;

	/**
	 * 按输入的前缀查找
	 * 
	 * @param queryColumns 表名,主键,名称,条件列...(InputTag的extraParams)
	 * @param q 输入的文字(autocomplete插件的参数)
	 * @return jsonView, result为{key:主键,value:名称}的列表
	 */
	@RequestMapping(params = "method=autoComplete")
	public ModelAndView autoComplete(String queryColumns, String q) {
		// The typed text is appended as the last comma-separated item, e.g. "t,id,name" with q
		// "ab" is sent as "t,id,name,ab".
		Map<String, String> found = baseGenericService.findByInputPrompt(queryColumns + "," + q);
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		// Rows follow the iteration order of the map the service returns.
		for (Map.Entry<String, String> entry : found.entrySet()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("key", entry.getKey());
			row.put("value", entry.getValue());
			result.add(row);
		}
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("result", result);
		return new ModelAndView("jsonView", model);
	}
}
