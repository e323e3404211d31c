/*
 * Supplies FrameClassPropertyInclude lists, by class or from the current context, naming
 * properties to keep rather than filter.
 */
package com.obvario.core.extra.json;

public interface FrameClassPropertyIncludeHandler {
	/**
	 * 根据指定的类，返回类中的属性过滤器
	 * 
	 * @param pvFilterClass
	 * @return
	 */
	public FrameClassPropertyInclude getClassPropertyIncludeByClass(Class pvFilterClass);

	/**
	 * 根据上下文，得到当前的类变量包含过滤器
	 * @return
	 */
	public FrameClassPropertyInclude getClassPropertyInclude();
}
