/*
 * Annotation kept at runtime on types, carrying required property and flag strings plus fallbacks
 * that default to createTime and desc.
 */
package com.obvario.core.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OrderProperty {
	String property();
	String defaultProperty() default "createTime";
	String flag();
	String defaultFlag() default "desc";
}
