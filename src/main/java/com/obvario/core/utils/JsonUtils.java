/*
 * Thin wrappers over json-lib that write objects as JSON text and read JSON text back into beans.
 */
package com.obvario.core.utils;

import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * json序列化与反序列化工具,基于json-lib
 */
public final class JsonUtils {

	/**
	 * 查询结果json输出包含的属性名(由Controller的initQueryValue设置)
	 */
	public static String[] includeName;

	private JsonUtils() {
	}

	/**
	 * 对象转为json字符串,集合与数组转为json数组
	 */
	public static String getJSONString(Object object) {
		return getJSONString(object, null);
	}

	/**
	 * 对象转为json字符串,排除给定的属性
	 * 
	 * @param object
	 * @param excludes 排除的属性名
	 */
	public static String getJSONString(Object object, String[] excludes) {
		// A new JsonConfig is made on each call, so excludes never carry over from one call to the
		// next.
		JsonConfig config = new JsonConfig();
		if (excludes != null) {
			config.setExcludes(excludes);
		}
		return JSONSerializer.toJSON(object, config).toString();
	}

	/**
	 * json字符串转为对象
	 * 
	 * @param jsonStr json字符串
	 * @param clazz 对象类型
	 * @param classMap 属性名对应的集合元素类型
	 */
	public static Object json2Bean(String jsonStr, Class clazz, Map classMap) {
		// classMap tells toBean the element type of each collection property; a property with no
		// entry gets json-lib's dynamic beans as elements.
		return JSONObject.toBean(JSONObject.fromObject(jsonStr), clazz, classMap);
	}
}
