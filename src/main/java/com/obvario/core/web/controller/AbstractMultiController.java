/*
 * Base for multi-action controllers that builds a Spring data binder and supplies the command
 * object it binds to. createBinder names the binder after commandName, applies the configured
 * codes resolver, error processor and editor registrars in prepareBinder, then adds boolean, date
 * and byte-array editors in initBinder. getCommand either instantiates commandClass or, in
 * session-form mode, takes the object stored in the session under getFormSessionAttributeName and
 * removes it, so each stored form serves one submission. The parameter helpers read the inherited
 * request field, and getConfiguration reads the servlet context.
 */
package com.obvario.core.web.controller;

import com.obvario.core.exception.CommandClassNotSetException;
import com.obvario.core.utils.locator.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.propertyeditors.CustomBooleanEditor;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.validation.BindingErrorProcessor;
import org.springframework.validation.MessageCodesResolver;
import org.springframework.web.HttpSessionRequiredException;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.multipart.support.ByteArrayMultipartFileEditor;

/**
 * 
 * Controller基类，封装了在Controller中经常使用操作的封装<br>
 * 如在参数的获取、恢复与创建等，默认的command的名称与检查方法<br>
 * 同时还提供了子类在进行数据操作所时需的service定位器支持 <br>
 * 此类提供了绑定时自定义编辑器的实现 <br>
 * 注册了boolean、Date、byte[]的自定义编辑器
 * 覆盖<link>initBinder<link>可在子类中增加新的编辑器
 */
public class AbstractMultiController extends FrameMultiController
{

	protected Log logger = LogFactory.getLog(getClass());

	/**
	 * Used both as the binder object name and inside the session attribute key.
	 */
	private String commandName = "command";

	/**
	 * Stays null until setCommandClass; getCommandClass throws while it is null, whereas
	 * checkCommand reads the field directly.
	 */
	private Class commandClass;
	
	private ServiceLocator serviceLocator;

	private MessageCodesResolver messageCodesResolver;

	private BindingErrorProcessor bindingErrorProcessor;

	private PropertyEditorRegistrar[] propertyEditorRegistrars;

	/**
	 * When true, getCommand takes the command from the session instead of creating it.
	 */
	private boolean sessionForm = false;


	/**
	 * 增加自定义的数据类型于Spring
	 * 
	 * @param request请求
	 * @param binder绑定器
	 */
	@Override
	protected void initBinder(HttpServletRequest request,
			ServletRequestDataBinder binder) throws Exception
	{

		// The superclass editors are registered first, so the three below replace any it set for
		// the same types.
		super.initBinder(request, binder);
		// A new format per call gives each binder its own SimpleDateFormat, which matters because
		// that class is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		// The true flag lets an empty string bind as null instead of failing conversion.
		binder.registerCustomEditor(Boolean.TYPE, new CustomBooleanEditor(true));
		binder.registerCustomEditor(Date.class, new CustomDateEditor(
				dateFormat, true));
		// Converts an uploaded multipart file field into its byte contents.
		binder.registerCustomEditor(byte[].class,
				new ByteArrayMultipartFileEditor());

	}

	@Override
	protected ServletRequestDataBinder createBinder(HttpServletRequest request,
			Object command) throws Exception
	{
		// The object name comes from getCommandName(command), which is the configured commandName,
		// not anything derived from the command's class.
		ServletRequestDataBinder binder = new ServletRequestDataBinder(command, getCommandName(command));
		prepareBinder(binder);
		// prepareBinder runs first so direct field access is switched on before any binding, and
		// the editors initBinder registers afterwards take precedence over registrar editors for
		// the same types.
		initBinder(request, binder);
		return binder;
	}

	/**
	 * 准备binder 为binder设置消息处理及自定义编辑器
	 * 
	 * @param binder
	 */
	protected void prepareBinder(ServletRequestDataBinder binder)
	{
		if (useDirectFieldAccess())
		{
			binder.initDirectFieldAccess();
		}
		if (messageCodesResolver != null)
		{
			binder.setMessageCodesResolver(messageCodesResolver);
		}
		if (bindingErrorProcessor != null)
		{
			binder.setBindingErrorProcessor(bindingErrorProcessor);
		}
		// A null array skips registrars; otherwise each registrar adds its editors in array order.
		if (propertyEditorRegistrars != null)
		{
			for (int i = 0; i < propertyEditorRegistrars.length; i++)
			{
				propertyEditorRegistrars[i].registerCustomEditors(binder);
			}
		}
	}


	/**
	 * 由于绑定时需要确定 command对象。<br>
	 * 此处的此方法为内部实现时综合会话数据与普通命令对象进行判断获取。 <br>
	 * 非会话的 直接创建对象。<br>
	 * 会话格式时则从会话中取出命令对象并将其从会话中移除，
	 * 没有会话或会话中不存在该对象时抛出异常
	 * 
	 * @param request请求
	 * @return 返回命令对象
	 * @throws Exception创建异常
	 */
	protected final Object getCommand(HttpServletRequest request)
			throws Exception
	{

		// Non-session mode creates a fresh instance of commandClass on every call.
		if (!isSessionForm())
		{

			return createCommand();

		} else
		{
			// false means no session is created here; a missing session is an error in this mode.
			HttpSession session = request.getSession(false);
			if (session == null)
			{
				throw new HttpSessionRequiredException(
						"Must have session when trying to bind (in session-form mode)");
			}
			// The key depends only on the class and commandName, so all requests to this
			// controller share one slot per session.
			String formAttrName = getFormSessionAttributeName(request);
			
			Object sessionFormObject = session.getAttribute(formAttrName);
			if (sessionFormObject == null)
			{
				throw new HttpSessionRequiredException(
						"Form object not found in session (in session-form mode)");
			}
			if (logger.isDebugEnabled())
			{
				logger.debug("Removing form session attribute [" + formAttrName
						+ "]");
			}

			// Removing the object means a repeated submit of the same form finds nothing and gets
			// HttpSessionRequiredException.
			session.removeAttribute(formAttrName);
			return sessionFormObject;
		}
	}

	protected String getFormSessionAttributeName(HttpServletRequest request)
	{
		// For a controller class p.UserController and the default name, the key is
		// "p.UserController.FROM.command".
		return getClass().getName() + ".FROM." + getCommandName();
	}

	/**
	 * 创建一个格式为commandClass的实体,非会话格式时有效
	 * 
	 * @return 新建的实例
	 * @throws Exception
	 */
	protected final Object createCommand() throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("创建一个类为[" + getCommandClass().getName()
					+ "]的实例");
		}

		// getCommandClass throws CommandClassNotSetException when no class is set, and the debug
		// line above calls it first, so the exception comes before instantiation either way; the
		// class needs a usable no-argument constructor.
		return BeanUtils.instantiateClass(getCommandClass());
	}

	/**
	 * 检查命令对象的类型
	 * 
	 * @param command对象
	 * @return 未设置commandClass或对象为其实例时返回true
	 */
	protected final boolean checkCommand(Object command)
	{

		// Uses the field directly, so an unset commandClass accepts any object, and a null command
		// fails when a class is set.
		if ((commandClass != null) && !commandClass.isInstance(command))
		{
			return false;
		}
		return true;
	}

	// ========= 以下为辅助方法，用于获得页面提交的相关参数
	// ===========================//

	/**
	 * 取得请求中的字符换参数，如果为null，则取默认值
	 * 
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected String getStrParam(String name, String defaultValue)
	{
		// Reads the inherited request field instead of a parameter; an absent parameter gives
		// defaultValue.
		return ServletRequestUtils
				.getStringParameter(request, name, defaultValue);
	}

	/**
	 * 取得请求中的字符换多参数数组
	 * 
	 * @param name名称
	 * @return 返回取得值
	 */
	protected String[] getStrParams(String name)
	{
		return ServletRequestUtils.getStringParameters(request, name);
	}

	/**
	 * 取得请求中的参数值，并按逗号拆分为数组
	 * 
	 * @param name名称
	 * @return 返回取得值
	 */
	protected String[] getAllStrParams(String name)
	{
		// The parameter must be present, since a null from getParameter makes split throw
		// NullPointerException; trailing empty pieces are dropped.
		return request.getParameter(name).split(",");
	}

	/**
	 * 取得请求中的Integer参数，如果为null，则取默认值
	 * 
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected int getIntParam(String name, int defaultValue)
	{
		// Returns defaultValue when the parameter is absent or not a valid int.
		return ServletRequestUtils.getIntParameter(request, name, defaultValue);
	}

	/**
	 * 取得请求中的多参数组Integer数组
	 * 
	 * @param name名称
	 * @return 返回各值
	 */
	protected Integer[] getIntParams(String name)
	{
		// The library gives an empty array when values are missing or any fails to parse.
		int[] params = ServletRequestUtils.getIntParameters(request, name);
		Integer[] result = new Integer[params.length];
		for (int i = 0; i < params.length; i++)
		{
			result[i] = new Integer(params[i]);
		}
		return result;
	}

	/**
	 * 取得请求中的Long参数，如果为null，则取默认值
	 * 
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected long getLongParam(String name, long defaultValue)
	{
		return ServletRequestUtils.getLongParameter(request, name, defaultValue);
	}

	/**
	 * 取得请求中的Long参数
	 * 
	 * @param name名称
	 * @return 返回取得值
	 */
	protected Long getLongParam(String name)
			throws ServletRequestBindingException
	{
		// Null when absent; ServletRequestBindingException when present but not a valid long.
		return ServletRequestUtils.getLongParameter(request, name);
	}

	/**
	 * 取得请求中的多参数组Long数组
	 * 
	 * @param name名称
	 * @return 返回各值
	 */
	protected Long[] getLongParams(String name)
	{
		long[] params = ServletRequestUtils.getLongParameters(request, name);
		Long[] result = new Long[params.length];
		for (int i = 0; i < params.length; i++)
		{
			result[i] = new Long(params[i]);
		}
		return result;
	}

	/**
	 * 取得请求中的Boolean参数，如果为null，则取默认值
	 * 
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected boolean getBooleanParam(String name, boolean defaultValue)
	{
		return ServletRequestUtils.getBooleanParameter(request, name,
				defaultValue);
	}

	/**
	 * 返回HttpServletRequest的所有参数名称及值
	 * 
	 * @return 名称Buff 调试使用
	 */
	@Override
	protected StringBuffer params()
	{

		// One "name : [values]" line per parameter, in the map's key order.
		Map map = request.getParameterMap();
		StringBuffer buff = new StringBuffer();
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();)
		{
			String key = (String) iter.next();
			String[] values = (String[]) map.get(key);
			buff.append(key).append(" : ").append(Arrays.asList(values))
					.append("\n");
		}

		return buff;
	}

	/**
	 * 获取系统配置信息
	 * 
	 * @return 返回配置信息，null时用new HashMap代之
	 */
	public Map getConfiguration()
	{
		// The cast requires the appConfig attribute to be a HashMap, otherwise ClassCastException;
		// a present map is returned itself, so caller changes affect the shared context attribute.
		Map config = (HashMap) getServletContext().getAttribute("appConfig");
		if (config == null)
		{
			// The empty substitute is not stored back, so each call without appConfig gets a new
			// map.
			return new HashMap();
		} else
		{
			return config;
		}
	}

	/**
	 * 设置是否直接访问属性，false时使用bean的Getter和Setter设置参数
	 */
	protected boolean useDirectFieldAccess()
	{
		// Returning true makes prepareBinder bind straight to fields rather than through getters
		// and setters.
		return false;
	}

	/**
	 * 返回ServiceLocator，子类可使用此进行ServiceLocator中的服务
	 */
	public ServiceLocator getServiceLocator()
	{
		return this.serviceLocator;
	}

	/**
	 * 设置 serviceLocator
	 * 
	 * @param serviceLocator 设置 serviceLocator
	 */
	public void setServiceLocator(ServiceLocator serviceLocator)
	{
		this.serviceLocator = serviceLocator;
	}

	/**
	 * @return Class commandClass
	 */
	public Class getCommandClass()
	{
		// Throwing here keeps createCommand from instantiating a null class.
		if(this.commandClass == null)
		{
			throw new CommandClassNotSetException("commandClass还未设置！");
		}	
		return commandClass;
	}

	/**
	 * @param commandClass 设置 commandClass
	 */
	public void setCommandClass(Class commandClass)
	{
		this.commandClass = commandClass;
	}

	/**
	 * @return String commandName
	 */
	public String getCommandName()
	{
		return commandName;
	}

	/**
	 * Ignores the command argument, so every binder this class creates carries the configured
	 * name.
	 */
	@Override
	protected String getCommandName(Object command)
	{
		return commandName;
	}

	/**
	 * @param commandName 设置 commandName
	 */
	public void setCommandName(String commandName)
	{
		this.commandName = commandName;
	}

	/**
	 * @return BindingErrorProcessor bindingErrorProcessor
	 */
	public BindingErrorProcessor getBindingErrorProcessor()
	{
		return bindingErrorProcessor;
	}

	/**
	 * @param bindingErrorProcessor 设置 bindingErrorProcessor
	 */
	public void setBindingErrorProcessor(BindingErrorProcessor bindingErrorProcessor)
	{
		this.bindingErrorProcessor = bindingErrorProcessor;
	}

	/**
	 * @return MessageCodesResolver messageCodesResolver
	 */
	public MessageCodesResolver getMessageCodesResolver()
	{
		return messageCodesResolver;
	}

	/**
	 * @param messageCodesResolver 设置 messageCodesResolver
	 */
	public void setMessageCodesResolver(MessageCodesResolver messageCodesResolver)
	{
		this.messageCodesResolver = messageCodesResolver;
	}

	/**
	 * @return PropertyEditorRegistrar[] propertyEditorRegistrars
	 */
	public PropertyEditorRegistrar[] getPropertyEditorRegistrars()
	{
		return propertyEditorRegistrars;
	}

	/**
	 * @param propertyEditorRegistrars 设置 propertyEditorRegistrars
	 */
	public void setPropertyEditorRegistrars(
			PropertyEditorRegistrar[] propertyEditorRegistrars)
	{
		this.propertyEditorRegistrars = propertyEditorRegistrars;
	}

	/**
	 * @param sessionForm 设置 sessionForm
	 */
	public void setSessionForm(boolean sessionForm)
	{
		this.sessionForm = sessionForm;
	}

	/**
	 * @return boolean sessionForm
	 */
	public boolean isSessionForm()
	{
		return sessionForm;
	}
}
