package com.obvario.core.dao.hibernate.query;

import com.obvario.core.dao.hibernate.query.expression.BetweenExpression;
import com.obvario.core.dao.hibernate.query.expression.Expression;
import com.obvario.core.dao.hibernate.query.expression.SimpleExpression;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <h3>查询对象</h3>
 * 
 * <pre>
 * 负责描述Query的对象。可生成相应的QL, 提供{@code Expression}的增减和遍历方法。
 * 例如生成简单查询语句的代码如下：
 * Query query=new Query(CarCostInfo.class);
 * query.addExpression(Restrictions.lt("indexDate", DateUtil.getMonthBefore(new Date(), 12)));
 * query.addOrder(new Order("costDate",false));
 * 生成的查询语句为：
 * From com.obvario.account.domain.CarCostInfo as theObj  
 * where 1=1  And theObj.indexDate< ?  Order By theObj.costDate desc
 * </pre>
 * 
 *
 */
public class Query implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name;
	private String path;
	private Class entityClass;
	private List innerJoins;
	private List expressions;
	private List orders;

	/**
	 * The name defaults to the simple class name and becomes the file name in getFilename.
	 */
	public Query(Class entityClass) {
		this.name = entityClass.getSimpleName();
		this.entityClass = entityClass;
		this.innerJoins = new LinkedList();
		this.expressions = new LinkedList();
		this.orders = new LinkedList();
	}

	/**
	 * <pre>
	 * name为自定义查询条件名称。
	 * </pre>
	 * @param name
	 * @param entityClass
	 */
	public Query(String name, Class entityClass) {
		this.name = name;
		this.entityClass = entityClass;
		this.innerJoins = new LinkedList();
		this.expressions = new LinkedList();
		this.orders = new LinkedList();
	}

	public Class getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class entityClass) {
		this.entityClass = entityClass;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getFilename() {
		return this.getPath() + this.getName() + ".obj";
	}

	public void setPath(String path) {
		// Appends a per-entity folder using backslashes. For example, "D:\q\" with CarCostInfo
		// becomes "D:\q\querydefi\CarCostInfo\", and getFilename then ends in "CarCostInfo.obj".
		// entityClass must already be set.
		path += "querydefi\\" + entityClass.getSimpleName() + "\\";
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 添加条件
	 * @param expr 由{@code Restrictions}提供
	 */
	public void addExpression(Expression expr) {
		this.expressions.add(expr);
	}
	
	/**
	 * 添加内部连接
	 * @param innerJoin
	 */
	public void addInnerJoin(InnerJoin innerJoin) {
		this.innerJoins.add(innerJoin);
	}
	
	/**
	 * 添加排序
	 * @param order
	 */
	public void addOrder(Order order) {
		this.orders.add(order);
	}

	public List getExpressions() {
		return expressions;
	}

	public List getOrders() {
		return orders;
	}

	public String toString() {
		StringBuffer queryString=new StringBuffer();
		
		// With joins, a bare HQL "From" returns each row as an array of all joined objects.
		// "Select theObj" keeps the results as root entities.
		if(innerJoins.size()!=0){
			queryString.append("Select theObj ");
		}
		queryString.append("From ");
		queryString.append(entityClass.getName() + " as theObj ");
		for (int i = 0; i < innerJoins.size(); i++) {
			InnerJoin innerJoin = (InnerJoin) innerJoins.get(i);
			queryString.append(innerJoin.toString());
		}
		// "1=1" lets every condition be appended with " And " without treating the first one
		// differently.
		queryString.append(" where 1=1 ");
		for (int i = 0; i < expressions.size(); i++) {
			Expression expression = (Expression) expressions.get(i);
			queryString.append(" And ");
			queryString.append(expression.toString());
		}
		for (int i = 0; i < orders.size(); i++) {
			Order order = (Order) orders.get(i);
			// Orders are rendered in the order they were added. The first gets " Order By " and
			// the rest are separated by " , ".
			if (i == 0) {
				queryString.append(" Order By ");
			} else {
				queryString.append(" , ");
			}
			queryString.append(order.toString());
		}
		return queryString.toString();
	}

	/**
	 * <pre><h3>返回参数</h3><pre>
	 * 此方法用来填充查询语句的参数位置。
	 * 例如生成Query的查询语句为：
	 * Select theObj From com.obvario.matwork.domain.MaterielStock as theObj 
	 * where 1=1 And  theObj.realBalanceQty>= ? And  theObj.realBalanceQty<= ? 
	 * 
	 * @return Object
	 */
	public Object[] getParameterValues() {
		List objects = new LinkedList();
		for (int i = 0; i < expressions.size(); i++) {
			Expression expression = (Expression) expressions.get(i);
			// Values of SimpleExpression and both bounds of BetweenExpression are collected, in the
			// order the expressions were added, and null simple values are skipped. The order of
			// addExpression calls therefore fixes the parameter order.
			if (expression instanceof SimpleExpression) {
				if (((SimpleExpression) expression).getValue() != null)
					objects.add(((SimpleExpression) expression).getValue());
			} else if (expression instanceof BetweenExpression) {
				objects.add(((BetweenExpression) expression).getFirstValue());
				objects.add(((BetweenExpression) expression).getSecondValue());
			}
		}
		return objects.toArray();
	}

	public void removeExpression(Expression ex) {
		for (int i = 0; i < expressions.size(); i++) {
			Expression olderEx = (Expression) expressions.get(i);
			// Matches on the rendered text rather than on identity, and removes only the first
			// match.
			if (olderEx.toString().equals(ex.toString())) {
				expressions.remove(i);
				return;
			}
		}
	}

}
