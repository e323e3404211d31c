/*
 * Abstract base for iterable conversions: subclasses implement convert with and without a property
 * key, and may set the protected newIteratableType, which starts null.
 */
package com.obvario.core.extra.json;

public abstract class FrameIterateableConversion extends FrameConversionIterator {
	protected Class newIteratableType = null;
	
	public abstract Object convert(Object pvValue, Class pvReturnType, IFrameConverterExtension p_frameConverterExtension);
	public abstract Object convert(Object pvValue, Class pvReturnType, IFrameConverterExtension p_frameConverterExtension, String p_propertyKey);
}
