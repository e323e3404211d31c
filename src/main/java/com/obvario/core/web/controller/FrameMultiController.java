/*
 * Base for multi-action controllers that remembers the request being handled, so the command
 * object can be built from that request instead of being created by class.
 */
package com.obvario.core.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

/**
 * 多操作Controller基类，保存当前请求以供参数辅助方法使用<br>
 * 处理方法的命令对象由子类的getCommand取得
 */
public abstract class FrameMultiController extends MultiActionController
{

	/**
	 * 当前请求
	 */
	protected HttpServletRequest request;

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		// Stored before dispatch because newCommandObject, which runs during dispatch, receives
		// only the class.
		this.request = request;
		return super.handleRequestInternal(request, response);
	}

	/**
	 * 处理方法的命令对象取自getCommand，不按参数类型新建
	 */
	@Override
	protected Object newCommandObject(Class clazz) throws Exception
	{
		// The clazz argument is ignored; the subclass chooses the command for the stored request.
		return getCommand(request);
	}

	/**
	 * 取得要绑定的命令对象
	 * 
	 * @param request请求
	 * @return 返回命令对象
	 */
	protected abstract Object getCommand(HttpServletRequest request)
			throws Exception;

	/**
	 * 返回当前请求的所有参数名称及值
	 * 
	 * @return 名称Buff 调试使用
	 */
	protected abstract StringBuffer params();
}
