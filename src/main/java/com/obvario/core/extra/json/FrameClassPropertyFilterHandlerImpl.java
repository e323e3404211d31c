/*
 * Wraps sojo's filter handler so the filter given at construction can be read back directly,
 * besides being registered with the parent handler.
 */
package com.obvario.core.extra.json;

import net.sf.sojo.core.filter.ClassPropertyFilter;
import net.sf.sojo.core.filter.ClassPropertyFilterHandlerImpl;

/**
 * sojo的过滤器处理器，构造时的过滤器同时作为当前上下文的过滤器
 */
public class FrameClassPropertyFilterHandlerImpl extends ClassPropertyFilterHandlerImpl
		implements FrameClassPropertyFilterHandler {

	private ClassPropertyFilter classPropertyFilter;

	public FrameClassPropertyFilterHandlerImpl(ClassPropertyFilter pvClassPropertyFilter) {
		super(pvClassPropertyFilter);
		// Kept here as well, so getClassPropertyFilter returns it without a lookup by class.
		this.classPropertyFilter = pvClassPropertyFilter;
	}

	public ClassPropertyFilter getClassPropertyFilterByClass(Class pvFilterClass) {
		return super.getClassPropertyFilterByClass(pvFilterClass);
	}

	public ClassPropertyFilter getClassPropertyFilter() {
		return classPropertyFilter;
	}
}
