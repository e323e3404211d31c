package com.obvario.core.service;

import java.util.List;
import java.util.Map;

/**
 * Looks up dictionary entries by dictionary type name.
 */
public interface EnumService {

	/**
	 * Maps a constant to its value within the named dictionary type.
	 */
	public String getValueByConstant(String enumTypeName,String constant);
	
	/**
	 * @param enumTypeName 字典项类型名称
	 */	
	public Map<String, String> getValueDesc(String enumTypeName);
	
	/**
	 * 获取一个枚举值的描述
	 * @param enumTypeName 字典项类型名称
	 * @param enumValue 字典项值
	 */
	public String getDescByValue(String enumTypeName, String enumValue);
	
	/**
	 * 获取一个枚举值的描述
	 * @param enumTypeName 字典项类型名称
	 * @param enumValue 字典项值
	 */
	public String getDescByValue(String enumTypeName, Character enumValue);

	/**
	 * 获取一个枚举值的描述
	 * @param enumTypeName 字典项类型名称
	 * @param constant 字典项值
	 */
	public String getDescByConstant(String enumTypeName, String constant);
	
	public void reloadEnums();
	
	/**
	 * 获取某个字典的所有值
	 */
	public List<String> getEnum(String enumName);
}
