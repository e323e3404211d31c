package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;

/**
 * <h3>数据QL排序方法</h3>
 * 
 * <pre>
 * 数据QL排序方法主要用来构建{@code Order By }语句后面的参数。
 * 
 * </pre>
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;
	private String propertyName;
	private int index;
	private boolean ascending;
	
	/**
	 * <pre>
	 * 			
	 * 			添加属性名排序
	 * 
	 * Order(propertyName,false)
	 * 例如查询12个月之前的客户重要事项，查询语句如下：
	 * Query query=new Query(CustomerImportantEvent.class);
	 * query.addExpression(Restrictions.lt("indexDate", DateUtil.getMonthBefore(new Date(), 12)));
	 * query.addOrder(new Order("customer.customerName",true));
	 * query.addOrder(new Order("indexDate",false));
	 * 
	 * 生成的查询语句为：
	 * 		From com.obvario.crm.domain.CustomerImportantEvent as theObj  
	 * 		where 1=1  And theObj.indexDate< ?  
	 * 		Order By theObj.customer.customerName asc , theObj.indexDate desc
	 * </pre>
	 * @param propertyName
	 * @param ascending
	 */
	public Order(String propertyName, boolean ascending) {
		// A null or empty name is accepted and means ordering by column index. Any other value
		// must be a dotted path of Java identifiers, or construction fails.
		if (propertyName != null && !"".equals(propertyName) && !isPropertyPath(propertyName)) {
			throw new IllegalArgumentException("Invalid order property: " + propertyName);
		}
		this.propertyName = propertyName;
		this.ascending = ascending;
	}

	/*
	 * 属性路径由以"."分隔的Java标识符组成
	 */
	private static boolean isPropertyPath(String name) {
		// The limit -1 keeps trailing empty parts, so "a." and "a..b" yield an empty part and are
		// rejected.
		String[] parts = name.split("\\.", -1);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int j = 1; j < part.length(); j++) {
				char c = part.charAt(j);
				// Identifier-ignorable characters are rejected even though isJavaIdentifierPart
				// accepts them.
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * <pre>
	 * 			
	 * 			添加列序号排序
	 * 
	 * Order(index,false)
	 * 例如查询12个月之前的客户重要事项，查询语句如下：
	 * Query query=new Query(CustomerImportantEvent.class);
	 * query.addExpression(Restrictions.lt("indexDate", DateUtil.getMonthBefore(new Date(), 12)));
	 * query.addOrder(new Order(1,true));
	 * query.addOrder(new Order(2,false));
	 * 
	 * 生成的查询语句为：
	 * 		From com.obvario.crm.domain.CustomerImportantEvent as theObj  
	 * 		where 1=1  And theObj.indexDate< ?  
	 * 		Order By 1 asc , 2 desc
	 * </pre>
	 * @param index
	 * @param ascending
	 */
	public Order(int index, boolean ascending) {
		// This constructor leaves propertyName null, so toString renders the index.
		this.index = index;
		this.ascending = ascending;
	}

	/*
	 * 组成排序字符串
	 */
	public String toString() {
		// For example, ("indexDate", false) gives "theObj.indexDate desc" and (2, true) gives "2
		// asc".
		return (propertyName==null || "".equals(propertyName)) ?
				String.valueOf(index)+(ascending ? " asc" : " desc") 
			:  "theObj."+propertyName + (ascending ? " asc" : " desc");
		
	}

}
