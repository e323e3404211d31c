/*
 * Supplies a generic base for controllers whose command type is the type argument a subclass
 * gives. For example, class UserController extends AbstractGenericMultiController<User> yields
 * persistClass User.class. The constructor resolves that class once, createCommand instantiates it
 * and checkCommand tests objects against it, while setPersistClass can replace it. The remaining
 * helpers read typed values from the HttpServletRequest passed to each call, and the
 * binder-related fields are only held and exposed through accessors.
 */
package com.obvario.core.web.controller;

import com.obvario.core.model.GpcBaseObject;

import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.validation.BindingErrorProcessor;
import org.springframework.validation.MessageCodesResolver;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * Controller基类，封装了在Controller中经常使用操作的封装<br>
 * 如在参数的获取与命令对象的创建等<br>
 * 持久化类型由子类声明的泛型参数确定
 */
public abstract class AbstractGenericMultiController<T extends GpcBaseObject>
{
	/**
	 * getClass() gives the runtime subclass, so log output is attributed to the concrete
	 * controller.
	 */
	protected Log logger = LogFactory.getLog(getClass());

	private MessageCodesResolver messageCodesResolver;

	private BindingErrorProcessor bindingErrorProcessor;

	private PropertyEditorRegistrar[] propertyEditorRegistrars;

	private boolean sessionForm = false;

	/**
	 * Raw class of the type argument, or null when the constructor could not resolve one and no
	 * setter call followed.
	 */
	protected Class persistClass;

	public AbstractGenericMultiController()
	{
		// Only the direct superclass of the runtime class is examined, so the type argument is
		// found when the concrete controller itself declares AbstractGenericMultiController<X>.
		Object genericSuperclass = getClass().getGenericSuperclass();

		// When the superclass is not parameterized, as for a raw subclass, persistClass stays
		// null.
		if (genericSuperclass instanceof ParameterizedType)
		{
			// Index 0 is the single type parameter T; the cast requires that argument to be a
			// plain class rather than a type variable or a parameterized type.
			persistClass = (Class) ((ParameterizedType) genericSuperclass)
					.getActualTypeArguments()[0];
		}
	}

	/**
	 * 创建一个类型为persistClass的实例
	 * 
	 * @return 新建的实例
	 * @throws Exception
	 */
	protected final T createCommand() throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("创建一个类为[" + persistClass.getName()
					+ "]的实例");
		}

		// BeanUtils.instantiateClass calls the no-argument constructor, so persistClass must have
		// one and must not be abstract or an interface; otherwise a BeanInstantiationException is
		// thrown.
		return (T) BeanUtils.instantiateClass(persistClass);
	}

	/**
	 * 检查命令对象的类型
	 * 
	 * @param command对象
	 * @return 未设置persistClass或对象为其实例时返回true
	 */
	protected final boolean checkCommand(Object command)
	{

		// isInstance is false for null, so with persistClass set a null command yields false; with
		// persistClass null, every command, null included, is accepted.
		if ((persistClass != null) && !persistClass.isInstance(command))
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
	 * @param request请求
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected String getStrParam(HttpServletRequest request, String name,
								 String defaultValue)
	{
		// Returns defaultValue when the parameter is absent from the request.
		return ServletRequestUtils
				.getStringParameter(request, name, defaultValue);
	}

	/**
	 * 取得请求中的字符换多参数数组
	 * 
	 * @param request请求
	 * @param name名称
	 * @return 返回取得值
	 */
	protected String[] getStrParams(HttpServletRequest request, String name)
	{
		return ServletRequestUtils.getStringParameters(request, name);
	}

	/**
	 * 取得请求中的参数值，并按逗号拆分为数组
	 * 
	 * @param request请求
	 * @param name名称
	 * @return 返回取得值
	 */
	protected String[] getAllStrParams(HttpServletRequest request, String name)
	{
		// The parameter must be present, since getParameter returns null otherwise and split then
		// throws NullPointerException. Example: "1,2,,3" gives ["1","2","","3"], while trailing
		// empty pieces such as in "a,b,," are dropped by String.split.
		return request.getParameter(name).split(",");
	}

	/**
	 * 取得请求中的Integer参数，如果为null，则取默认值
	 * 
	 * @param request请求
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected Integer getIntParam(HttpServletRequest request, String name,
			Integer defaultValue)
	{
		// defaultValue is unboxed, so a null default throws NullPointerException; the default is
		// returned when the value is absent or not a valid integer.
		return ServletRequestUtils.getIntParameter(request, name, defaultValue
				.intValue());
	}

	/**
	 * 取得请求中的多参数组Integer数组
	 * 
	 * @param request请求
	 * @param name名称
	 * @return 返回各值
	 */
	protected Integer[] getIntParams(HttpServletRequest request,
			String name)
	{
		// The library gives an empty array when the values are missing or any one fails to parse,
		// so result may be empty; each int is then boxed in order.
		int[] params = ServletRequestUtils.getIntParameters(request, name);
		Integer[] result = new Integer[params.length];
		for (int i = 0; i < params.length; i++)
		{
			result[i] = params[i];
		}
		return result;
	}

	/**
	 * 取得请求中的Long参数，如果为null，则取默认值
	 * 
	 * @param request请求
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected Long getLongParam(HttpServletRequest request, String name,
			Long defaultValue)
	{
		// Same rule as getIntParam: longValue() on a null default throws NullPointerException.
		return ServletRequestUtils.getLongParameter(request, name,
				defaultValue.longValue());
	}

	/**
	 * 取得请求中的Long参数
	 * 
	 * @param request请求
	 * @param name名称
	 * @return 返回取得值
	 */
	protected Long getLongParam(HttpServletRequest request, String name)
			throws ServletRequestBindingException
	{
		// Returns null when the parameter is absent and throws ServletRequestBindingException when
		// it is present but not a valid long.
		return ServletRequestUtils.getLongParameter(request, name);
	}

	/**
	 * 取得请求中的多参数组Long数组
	 * 
	 * @param request请求
	 * @param name名称
	 * @return 返回各值
	 */
	protected Long[] getLongParams(HttpServletRequest request,
			String name)
	{
		// Same conversion as getIntParams, boxing each long.
		long[] params = ServletRequestUtils.getLongParameters(request, name);
		Long[] result = new Long[params.length];
		for (int i = 0; i < params.length; i++)
		{
			result[i] = params[i];
		}
		return result;
	}

	/**
	 * 取得请求中的Boolean参数，如果为null，则取默认值
	 * 
	 * @param request请求
	 * @param name名称
	 * @param defaultValue默认值
	 * @return 返回取得值
	 */
	protected Boolean getBooleanParam(HttpServletRequest request, String name,
			Boolean defaultValue)
	{
		// The Boolean default is unboxed for the library call, so it must not be null.
		return ServletRequestUtils.getBooleanParameter(request,
				name, defaultValue);
	}

	/**
	 * 返回HttpServletRequest的所有参数名称及值
	 * 
	 * @return 名称Buff 调试使用
	 */
	protected StringBuffer params(HttpServletRequest request)
	{

		// Each entry becomes "name : [v1, v2]" plus a newline; a=1&a=2 gives "a : [1, 2]". Line
		// order follows the map's key iteration.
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
	 * 设置是否直接访问属性，false时使用bean的Getter和Setter设置参数
	 */
	protected boolean useDirectFieldAccess()
	{
		// Subclasses override this to return true to ask for direct field access instead of bean
		// property access.
		return false;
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


	/**
	 * @return Class persistClass
	 */
	public Class getPersistClass()
	{
		return persistClass;
	}

	/**
	 * @param persistClass 设置 persistClass
	 */
	public void setPersistClass(Class persistClass)
	{
		this.persistClass = persistClass;
	}
}
