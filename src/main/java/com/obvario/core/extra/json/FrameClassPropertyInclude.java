/*
 * Reuses sojo's per-class property list, read here as the properties to output rather than the
 * ones to drop.
 */
package com.obvario.core.extra.json;

import net.sf.sojo.core.filter.ClassPropertyFilter;

/**
 * 类属性包含器：列出的属性名为要输出的属性(与sojo的ClassPropertyFilter相反)
 */
public class FrameClassPropertyInclude extends ClassPropertyFilter {

	public FrameClassPropertyInclude(Class pvFilterClass) {
		super(pvFilterClass);
	}
}
