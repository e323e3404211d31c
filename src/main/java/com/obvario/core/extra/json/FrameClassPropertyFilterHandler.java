/*
 * Supplies sojo ClassPropertyFilter instances, either looked up by class or the current one from
 * context, which FrameClassPropertyFilterHelper consults to mark properties for filtering.
 */
package com.obvario.core.extra.json;

import net.sf.sojo.core.filter.ClassPropertyFilter;

public interface FrameClassPropertyFilterHandler { 
	
	/**
	 * 根据指定的类，返回类中的属性过滤器
	 * 
	 * @param pvFilterClass
	 * @return
	 */
	public ClassPropertyFilter getClassPropertyFilterByClass(Class pvFilterClass);

	/**
	 * 根据上下文，得到当前的类变量过滤器
	 * @return
	 */
	public ClassPropertyFilter getClassPropertyFilter();
	
}
