/*
 * Loads named lookup tables from property files in a configured directory and answers lookups on
 * them. Each property key names a table, and its value lists comma-separated
 * constant:value:description tokens. processProps turns these into two maps: one from constant to
 * "value:description" and one from value to description. Spring calls afterPropertiesSet for the
 * first load, and reloadEnums swaps in a fresh load later. The lookups, init and reloadEnums all
 * synchronize on the instance, so a lookup waits while a load is running.
 */
package com.obvario.core.service.impl;

import com.obvario.core.context.DirResourceLoader;
import com.obvario.core.exception.EnumLoadEmptyResultException;
import com.obvario.core.service.EnumService;
import com.obvario.core.utils.CollectionUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.springframework.beans.factory.InitializingBean;

public class EnumServiceImpl extends DirResourceLoader implements EnumService, InitializingBean {
	public static final String BEAN_NAME = "enumServiceImpl";
	/**
	 * Splits each definition token, and also joins the stored "value:description" strings that the
	 * constant lookups split again.
	 */
	public static final String SPLIT = ":";

	private String dir;
	private String[] includes;
	private String[] excludes;
	/**
	 * Maps each table name to an insertion-ordered map from constant to "value:description", for
	 * example ACTIVE to "1:Enabled".
	 */
	private Map<String, Map<String, String>> enumsHash = new HashMap<String, Map<String, String>>();
	/**
	 * Maps each table name to a map from value to description, built in the same pass, so "1" maps
	 * to "Enabled".
	 */
	private Map valuesHash = new HashMap();
	/**
	 * Set only after a load finishes without throwing, and reloadEnums reads it to tell success
	 * from failure.
	 */
	private boolean isInitialized = false;

	/**
	 * Runs once. If loading throws, the error is logged and isInitialized stays false, so a later
	 * call tries again.
	 */
	private synchronized void init() {
		if (isInitialized)
			return;
		logger.debug("开始加载枚举定义文件!");
		try {
			loadEnums();
			this.isInitialized = true;
			logger.debug("加载枚举定义文件结束!");
		} catch (Throwable e) {
			logger.error("加载枚举定义文件时发生错误！", e);
		}
	}

	public synchronized void reloadEnums() {
		// Fresh maps are assigned before init so that definitions from the previous load are
		// dropped instead of merged. Lookups wait for the reload; a failed one keeps the previous
		// definitions and throws.
		Map<String, Map<String, String>> oldEnumsHash = enumsHash;
		Map oldValuesHash = valuesHash;
		enumsHash = new HashMap<String, Map<String, String>>();
		valuesHash = new HashMap();
		// Cleared so that init does not return early because of the flag left by the previous
		// load.
		isInitialized = false;
		init();
		if (!isInitialized) {
			enumsHash = oldEnumsHash;
			valuesHash = oldValuesHash;
			throw new EnumLoadEmptyResultException("reloadEnums failed! ");
		}
	}

	private void loadEnums() throws IOException {
		Properties result = new Properties();
		// This class declares its own dir field, which hides the inherited one, so the configured
		// directory is copied into the superclass field before loading.
		super.dir = this.dir;
		loadProperties(result);
		processProps(result);
	}

	private void processProps(Properties props) {
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String enumName = (String) keys.nextElement();
			String definition = props.getProperty(enumName);

			// The keys of one Properties object are unique, so this branch only catches names that
			// were already in the map before this pass.
			if (!enumsHash.containsKey(enumName)) {
				Map<String, String> enums = new LinkedHashMap<String, String>();
				Map<String, String> descs = new LinkedHashMap<String, String>();
				StringTokenizer st = new StringTokenizer(definition, ",");
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					// A token without exactly three parts is skipped silently. "X:1" has two
					// parts, and a description containing a colon gives four. "X:1:" also gives
					// two, because split drops trailing empty strings.
					String[] parts = token.split(SPLIT);
					if (parts != null && parts.length == 3) {
						// For "ACTIVE:1:Enabled,INACTIVE:0:Disabled", enums gets
						// ACTIVE→"1:Enabled" and INACTIVE→"0:Disabled", and descs gets
						// "1"→"Enabled" and "0"→"Disabled". A repeated constant overwrites the
						// earlier value but keeps its first position.
						enums.put(parts[0], parts[1] + SPLIT + parts[2]);
						descs.put(parts[1], parts[2]);
					}
				}
				enumsHash.put(enumName, enums);
				valuesHash.put(enumName, descs);
			} else {
				logger.warn(new StringBuilder().append("Can't override enum[").append(enumName).append("]").toString());
			}
		}
	}

	/**
	 * Splits the stored "1:Enabled" and returns "1". An unknown table throws RuntimeException, but
	 * an unknown constant in a known table gives a NullPointerException from split on null.
	 */
	public synchronized String getValueByConstant(String enumName, String constant) {
		if (enumsHash.containsKey(enumName))
			return enumsHash.get(enumName).get(constant).split(
					SPLIT)[0];
		throw new RuntimeException(new StringBuilder().append(
				"Undefined enum[").append(enumName).append("]").toString());
	}

	public synchronized List<String> getEnum(String enumName) {
		if (enumsHash.containsKey(enumName))
			return CollectionUtils.convertMapToList(enumsHash
					.get(enumName));
		throw new RuntimeException(new StringBuilder().append(
				"Undefined enum[").append(enumName).append("]").toString());
	}

	/**
	 * Same lookup as getValueByConstant, but it returns the part after the colon, "Enabled" for
	 * "1:Enabled".
	 */
	public synchronized String getDescByConstant(String enumName, String constant) {
		if (enumsHash.containsKey(enumName))
			return enumsHash.get(enumName).get(constant).split(
					SPLIT)[1];
		throw new RuntimeException(new StringBuilder().append(
				"Undefined enum[").append(enumName).append("]").toString());
	}

	/**
	 * Returns the stored map itself, keyed by constant and holding "value:description" strings.
	 */
	public synchronized Map<String, String> getValueDesc(String enumName) {
		if (enumsHash.containsKey(enumName))
			return enumsHash.get(enumName);
		throw new RuntimeException(new StringBuilder().append(
				"Undefined enum[").append(enumName).append("]").toString());
	}

	/**
	 * Unlike the constant lookups, an unknown value in a known table returns null instead of
	 * throwing.
	 */
	public synchronized String getDescByValue(String enumName, String value) {
		if (valuesHash.containsKey(enumName))
			return (String) ((Map) valuesHash.get(enumName)).get(value);
		throw new RuntimeException(new StringBuilder().append(
				"Undefined enum[").append(enumName).append("]").toString());
	}

	/**
	 * The character becomes a one-character string, so 'A' matches a value written as A in the
	 * file.
	 */
	public synchronized String getDescByValue(String enumName, Character value) {
		if (valuesHash.containsKey(enumName))
			return (String) ((Map) valuesHash.get(enumName))
					.get(String.valueOf(value));
		throw new RuntimeException(new StringBuilder().append(
				"Undefined enum[").append(enumName).append("]").toString());
	}

	/**
	 * init logs and swallows load errors, so an empty table map is the only sign here that loading
	 * failed or found nothing. Throwing then stops the bean from being created.
	 */
	public void afterPropertiesSet() throws Exception {
		init();
		if (enumsHash.size() == 0)
			throw new EnumLoadEmptyResultException("enumsHash is empty! ");
	}

	public String getDir() {
		return this.dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String[] getIncludes() {
		return this.includes;
	}

	public void setIncludes(String[] includes) {
		this.includes = includes;
	}

	public String[] getExcludes() {
		return this.excludes;
	}

	public void setExcludes(String[] excludes) {
		this.excludes = excludes;
	}
}
