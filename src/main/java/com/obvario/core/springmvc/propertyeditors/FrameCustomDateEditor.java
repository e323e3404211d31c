/*
 * Passes the format and the empty-value rule straight to Spring's CustomDateEditor and adds no
 * behaviour of its own. How strictly it parses therefore depends on the DateFormat's lenient
 * setting.
 */
package com.obvario.core.springmvc.propertyeditors;

import java.text.DateFormat;

import org.springframework.beans.propertyeditors.CustomDateEditor;

/**
 * 日期属性编辑器，按给定格式解析与输出日期
 */
public class FrameCustomDateEditor extends CustomDateEditor {

	/**
	 * @param dateFormat 日期格式
	 * @param allowEmpty 为true时空值转为null
	 */
	public FrameCustomDateEditor(DateFormat dateFormat, boolean allowEmpty) {
		super(dateFormat, allowEmpty);
	}
}
