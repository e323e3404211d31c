/*
 * Reflection helpers that call any declared method by name and that copy only non-empty bean
 * properties between objects through Spring's property descriptors.
 */
package com.obvario.core.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.springframework.util.ClassUtils;

/**
 * Reflection helpers for domain objects.
 */
public class BeanUtils {

	/**
	 * Calls the method of that name on the object, even a private or inherited one, whose
	 * parameters take the given arguments.
	 * 
	 * @throws NoSuchMethodException
	 *             when the class has no such method
	 */
	public static Object invokePrivateMethod(Object object, String methodName, Object... args)
			throws Exception {
		// Walks from the object's class up to Object, so a private method of a superclass is found
		// too. The first match in the nearest class wins. Within one class getDeclaredMethods has
		// no fixed order, so either of two overloads that both accept the arguments may be chosen.
		for (Class clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			for (Method method : clazz.getDeclaredMethods()) {
				if (method.getName().equals(methodName) && takes(method.getParameterTypes(), args)) {
					// Lifts access checks so private methods can be invoked.
					method.setAccessible(true);
					return method.invoke(object, args);
				}
			}
		}
		throw new NoSuchMethodException(object.getClass().getName() + "." + methodName);
	}

	private static boolean takes(Class[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			// isAssignableValue lets null fit any non-primitive type and accepts a wrapper for its
			// primitive, so an Integer matches an int parameter.
			if (!ClassUtils.isAssignableValue(types[i], args[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the properties of source to target, except those that are null or an empty string in
	 * source.
	 */
	public static void copyPropertiesFilterEmpty(Object source, Object target) throws Exception {
		for (PropertyDescriptor sourcePd : org.springframework.beans.BeanUtils.getPropertyDescriptors(source
				.getClass())) {
			Method readMethod = sourcePd.getReadMethod();
			if (readMethod == null) {
				continue;
			}
			PropertyDescriptor targetPd = org.springframework.beans.BeanUtils.getPropertyDescriptor(target.getClass(),
					sourcePd.getName());
			if (targetPd == null || targetPd.getWriteMethod() == null) {
				continue;
			}
			readMethod.setAccessible(true);
			Object value = readMethod.invoke(source);
			// Empty strings are skipped as well as null, so a blank form field leaves the target's
			// value unchanged; zero and false are still copied.
			if (value == null || "".equals(value)) {
				continue;
			}
			targetPd.getWriteMethod().setAccessible(true);
			targetPd.getWriteMethod().invoke(target, value);
		}
	}
}
