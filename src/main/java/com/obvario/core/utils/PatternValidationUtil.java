/*
 * Singleton holder of a precompiled number pattern.
 */
package com.obvario.core.utils;

import java.util.regex.Pattern;

/**
 * Checks strings against patterns.
 */
public class PatternValidationUtil {
	private static final PatternValidationUtil instance = new PatternValidationUtil();

	private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");

	private PatternValidationUtil() {
	}

	public static PatternValidationUtil getInstance() {
		return instance;
	}

	/**
	 * An optionally signed integer or decimal number, e.g. 12, -3, 0.5.
	 */
	public boolean isNumeric(String str) {
		// matches needs the whole string to fit, so " 12", "1e5" and ".5" fail; null gives false.
		return str != null && NUMERIC.matcher(str).matches();
	}
}
