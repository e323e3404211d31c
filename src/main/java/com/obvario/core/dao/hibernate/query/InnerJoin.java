package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;

/**
 * <h3>通过Query类的addInnerJoin方法
 * 添加一个内部连接到Query对象中，就可以实现多表查询了</h3>
 *
 */
public class InnerJoin implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String propertyName;
	private String propertyName1;

	/**
	 * <pre>
	 * 		
	 * 		InnerJoin(filed,alias)
	 * 		
	 * 表间连接查询的前提条件为在对象映射文件中定义好表间的关系，查询代码如下：
	 * Query query=new Query(MaterielStock.class);
	 * query.addInnerJoin(new InnerJoin("materielOnWorkType","materiela"));
	 * query.addInnerJoin(new InnerJoin("materielOnColour","materielb"));
	 * query.addOrder(new Order("materiela.materielId",true));
	 * 生成的查询语句为：
	 * Select theObj From com.obvario.matwork.domain.MaterielStock as theObj 
	 * inner join materielOnWorkType.materiela as materiela 
	 * inner join materielOnColour.materielb as materielb
	 * where 1=1  
	 * Order By theObj.materiela.materielId asc
	 * 查询条件中表连接的位置并不影响查询语句的生成。
	 * </pre>
	 * @param propertyName
	 * @param alias
	 */
	public InnerJoin(String propertyName, String alias) {
		this.propertyName = propertyName;
		this.propertyName1 = alias;
	}

	/**
	 * The second argument is both the joined name and its alias. For example,
	 * ("materielOnWorkType", "materiela") gives " inner join materielOnWorkType.materiela as
	 * materiela". The leading space lets Query append this directly after "as theObj ".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(" inner join ");
		sb.append(propertyName).append(".").append(propertyName1);
		sb.append(" as ").append(propertyName1);
		return sb.toString();
	}

}
