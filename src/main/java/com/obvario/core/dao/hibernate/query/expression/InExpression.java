/*
 * Renders a column in-list test by writing the values straight into the SQL text rather than as
 * placeholders.
 */
package com.obvario.core.dao.hibernate.query.expression;

import org.hibernate.util.StringHelper;

/**
 * Simple expression including "in" operation.SimpleExpression包括"in"操作。
 *  
 *
 */
public class InExpression implements Expression {
	private static final long serialVersionUID = 1L;
	private String propertyName;
	private Object[] values;

	public String toString() {
		// Only the first element's class decides the branch. Strings become quoted literals with
		// each ' doubled, and other types are joined by StringHelper.toString. An empty or null
		// array throws here before any text is built.
		if(values[0].getClass().getSimpleName().equals("String")){
			//String变量
			StringBuffer sb = new StringBuffer();
			sb.append(new StringBuilder().append(propertyName).append(" in (").toString());
			for(int i=0;i<values.length;i++){
				//单引号转义为两个单引号
				sb.append(new StringBuilder().append(" '").append(String.valueOf(values[i]).replace("'", "''")).append("',").toString());
			}
			String sql=sb.toString();
			// Example: values {"a", "o'k"} on column c give "c in ( 'a', 'o''k'," before the cut
			// and "c in ( 'a', 'o''k')" after the closing parenthesis.
			sql=sql.substring(0, sql.length()-1);//去掉sql最后面的","
			sql=new StringBuilder().append(sql).append(")").toString();
			return sql;
		}else{
		//Long,Short等变量
		return new StringBuilder().append(propertyName).append(" in (")
				.append(StringHelper.toString(values)).append(')').toString();
		}
	}

	public InExpression(String propertyName, Object[] values) {
		super();
		setPropertyName(propertyName);
		setValues(values);
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) {
		this.values = values;
	}

}
