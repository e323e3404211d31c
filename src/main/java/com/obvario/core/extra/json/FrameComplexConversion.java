/*
 * Declares the two abstract convert signatures, with and without a property key, that complex
 * conversion subclasses implement.
 */
package com.obvario.core.extra.json;

public abstract class FrameComplexConversion extends FrameConversionIterator {
	public abstract Object convert(Object pvValue, Class pvReturnType, IFrameConverterExtension p_frameConverterExtension);
	public abstract Object convert(Object pvValue, Class pvReturnType, IFrameConverterExtension p_frameConverterExtension, String p_propertyKey);
}
