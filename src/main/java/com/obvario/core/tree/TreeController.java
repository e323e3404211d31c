/*
 * Maps requests to /TreeController.do onto the DHTmlTreeView view. The toTree and toDHtmlTree
 * method parameters and the default init entry each return that view with no model, leaving the
 * tree data to the view.
 */
package com.obvario.core.tree;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.web.controller.AnnotationMultiController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 为项目里的类实现树形结构提供转发
 */

@Controller
@Scope("request")
@RequestMapping("/TreeController.do")
public class TreeController extends AnnotationMultiController<GpcBaseObject>{
	
	/**
	 * 跳转树页面时调用DHTmlTreeView，由DHTmlTreeView完成树形结构数据的转载
	 */
	@RequestMapping(params="method=toTree")
	public ModelAndView toTree(){
		return new ModelAndView("DHTmlTreeView",null);
	}
	
	@RequestMapping(params="method=toDHtmlTree")
	public ModelAndView toDHtmlTree(){
		return new ModelAndView("DHTmlTreeView",null);
	}

	/**
	 * Default entry point; it ignores the request and returns the same view as the two mapped
	 * methods.
	 */
	@Override
	public ModelAndView init(HttpServletRequest request) throws Exception {
		return new ModelAndView("DHTmlTreeView", null);
	}

}
