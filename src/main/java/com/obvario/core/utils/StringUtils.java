/*
 * Changes the case and separators of class names used in generated code.
 */
package com.obvario.core.utils;

/**
 * Name reshaping for the code generation templates.
 */
public class StringUtils {

	/**
	 * UserInfo gives userInfo.
	 */
	public static String toLowerFirstChar(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		// Only the first character changes, e.g. URL gives uRL.
		return Character.toLowerCase(str.charAt(0)) + str.substring(1);
	}

	/**
	 * UserInfo gives user_info: every upper case letter after the first becomes "_" and its lower
	 * case.
	 */
	public static String toLowerFirstCharAndUnderline(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder().append(Character.toLowerCase(str.charAt(0)));
		for (int i = 1; i < str.length(); i++) {
			char c = str.charAt(i);
			// Each capital is handled on its own, so runs split letter by letter: HTMLPage gives
			// h_t_m_l_page. Digits and underscores are kept as they are.
			if (Character.isUpperCase(c)) {
				sb.append('_').append(Character.toLowerCase(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
