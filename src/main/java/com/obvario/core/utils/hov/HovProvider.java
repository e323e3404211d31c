package com.obvario.core.utils.hov;

import java.util.List;

/**
 * 这个接口为取得数据提供的接口
 */
public interface HovProvider {

	/**
	 * 这个方法给定查询的条件，从HOV创建查询
	 * 
	 * @param hov
	 *            包含整个查询的条件
	 * @return List查询到的数据，具体可以是JavaBean或Map
	 * @throws Exception
	 */
	public List getHovData(Hov hov) throws Exception;
}
