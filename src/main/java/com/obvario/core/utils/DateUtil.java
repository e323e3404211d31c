package com.obvario.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting helpers.
 */
public class DateUtil {

	/**
	 * Today in the given SimpleDateFormat pattern, e.g. yyyyMMdd gives 20091231.
	 */
	public static String getTodayDate(String pattern) {
		// Uses the default time zone and locale; an invalid pattern throws
		// IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
