/*
 * Converts object graphs to maps, lists and simple values through a sojo ObjectUtil and decides
 * for each property whether it is written. The constructor installs a handler that builds a new
 * filter for each converted class. That filter defers to isPropertyToFiltering, which reads the
 * exclude and include handlers as they are set when makeSimple runs. The setters may therefore be
 * called any time before conversion.
 */
package com.obvario.core.extra.json;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.sojo.common.ObjectUtil;
import net.sf.sojo.core.filter.ClassPropertyFilter;
import net.sf.sojo.core.filter.ClassPropertyFilterHandler;

/**
 * 以sojo的ObjectUtil将对象图转为简单对象(Map、List、简单值)，
 * 属性的取舍由过滤处理器(排除)与包含处理器(只输出所列属性)共同决定
 */
public class FrameObjectUtil {

	private final ObjectUtil objectUtil;

	private FrameClassPropertyFilterHandler classPropertyFilterHandler;

	private FrameClassPropertyIncludeHandler classPropertyIncludeHandler;

	/**
	 * @param pvWithSimpleKeyMapper 为true时Map的复杂键转为简单键
	 */
	public FrameObjectUtil(boolean pvWithSimpleKeyMapper) {
		objectUtil = new ObjectUtil(pvWithSimpleKeyMapper);
		// 日期以绑定日期所用的格式输出为文本(sojo按确切的类查找格式)
		for (Class<?> lvDateClass : new Class<?>[] { Date.class, java.sql.Date.class, java.sql.Timestamp.class }) {
			// Timestamps are written with this same day-only pattern, so their time of day is
			// dropped.
			objectUtil.addFormatterForType(new SimpleDateFormat("yyyy-MM-dd"), lvDateClass);
		}
		// sojo asks for a filter of each converted class; the filter answers through the two handlers.
		objectUtil.setClassPropertyFilterHandler(new ClassPropertyFilterHandler() {
			public ClassPropertyFilter getClassPropertyFilterByClass(final Class<?> pvClass) {
				return new ClassPropertyFilter(pvClass) {
					@Override
					public boolean isKnownProperty(String pvKey) {
						// Returning true drops the property; pvClass is the class sojo is
						// converting.
						return isPropertyToFiltering(pvClass, pvKey);
					}
				};
			}
		});
	}

	/**
	 * 判断类的属性是否不输出：被过滤器排除(且不在包含列表中)，或该类有包含列表而属性不在其中
	 */
	protected boolean isPropertyToFiltering(Class pvClass, String pvKey) {
		if (FrameClassPropertyFilterHelper.isPropertyToFiltering(classPropertyFilterHandler,
				classPropertyIncludeHandler, pvClass, pvKey)) {
			return true;
		}
		// When the class has an include list, any property not on it is dropped. With no include
		// handler, or no list for this class, only the exclude check above applies.
		return classPropertyIncludeHandler != null
				&& classPropertyIncludeHandler.getClassPropertyIncludeByClass(pvClass) != null
				&& !FrameClassPropertyIncludeHelper.isPropertyToInclude(classPropertyIncludeHandler, pvClass, pvKey);
	}

	/**
	 * 将对象转为简单对象
	 */
	public Object makeSimple(Object pvRootObject) {
		return objectUtil.makeSimple(pvRootObject);
	}

	public FrameClassPropertyFilterHandler getClassPropertyFilterHandler() {
		return classPropertyFilterHandler;
	}

	public void setClassPropertyFilterHandler(FrameClassPropertyFilterHandler classPropertyFilterHandler) {
		this.classPropertyFilterHandler = classPropertyFilterHandler;
	}

	public FrameClassPropertyIncludeHandler getClassPropertyIncludeHandler() {
		return classPropertyIncludeHandler;
	}

	public void setClassPropertyIncludeHandler(FrameClassPropertyIncludeHandler classPropertyIncludeHandler) {
		this.classPropertyIncludeHandler = classPropertyIncludeHandler;
	}
}
