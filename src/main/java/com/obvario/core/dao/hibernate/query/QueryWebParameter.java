/*
 * Holds a query's filter conditions plus paging and sorting settings. Conditions are kept as
 * public parallel arrays, where entry i of name, operator and value (or actualValues for object
 * conditions) forms one condition. addParameter and addObjectParameter append an entry only when
 * no equal one exists, padding the other value array with nulls so indexes stay aligned. The
 * remove methods drop the same index from name, operator and value, and names are compared by
 * nameEquals, which ignores everything from the first underscore. Each field also has a second
 * getter and setter pair with a short name that reads and writes that same field.
 */
package com.obvario.core.dao.hibernate.query;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;

/**
 * <h3>web传入的参数</h3>
 */
public class QueryWebParameter {
	private final Logger logger = Logger.getLogger(QueryWebParameter.class);

	/** 字段名称 */
	public String[] name;
	/** 条件 */
	public String[] operator;
	/** 值 */
	public String[] value;
	/** 实际值 */
	public Object[] actualValues;
	/**
	 * 开始位置,从0开始
	 */
	public int startIndex;
	/**
	 * 每页显示条数
	 */
	public int pageSize;
	
	/**
	 * 页号,从1开始
	 */
	public int page;
	
	/**
	 * 需要排序的字段
	 */
	public String[] orderProperty;
	/**
	 * 对应到排序字段的升序或降序,true是降序,false是升序
	 */
	public boolean[] descFlag;
	/**
	 * 是否去重
	 */
	public boolean distinctFlag;
	public QueryWebParameter(int pageSize) {
		this.pageSize = pageSize;		
	}

	/**
	 * Without an argument the page size defaults to 20.
	 */
	public QueryWebParameter() {
		this.pageSize=20;
	}	
	
	public Object[] getActualValues() {
		return actualValues;
	}

	public void setActualValues(Object[] actualValues) {
		this.actualValues = actualValues;
	}

	public boolean[] getDescFlag() {
		return descFlag;
	}

	public void setDescFlag(boolean[] descFlag) {
		this.descFlag = descFlag;
	}

	public boolean[] getDf() {
		return descFlag;
	}

	public void setDf(boolean[] descFlag) {
		this.descFlag = descFlag;
	}

	public boolean isDistinctFlag() {
		return distinctFlag;
	}

	public void setDistinctFlag(boolean distinctFlag) {
		this.distinctFlag = distinctFlag;
	}

	public boolean isDsf() {
		return distinctFlag;
	}

	public void setDsf(boolean distinctFlag) {
		this.distinctFlag = distinctFlag;
	}

	public String[] getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(String[] orderProperty) {
		this.orderProperty = orderProperty;
	}
	
	public String[] getOp() {
		return orderProperty;
	}

	public void setOp(String[] orderProperty) {
		this.orderProperty = orderProperty;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPs() {
		return getPageSize();
	}

	public void setPs(int pageSize) {
		setPageSize(pageSize);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		// Zero or negative page numbers become 1, so pages count from 1.
		this.page = page<=0?1:page;
	}

	public int getP() {
		return getPage();
	}

	public void setP(int p) {
		setPage(p);
	}

	
	public String[] getName() {
		return name;
	}

	public void setName(String[] name) {
		this.name = name;
	}
	
	public String[] getN() {
		return name;
	}

	public void setN(String[] name) {
		this.name = name;
	}	

	public String[] getOperator() {
		return operator;
	}

	public void setOperator(String[] operator) {
		this.operator = operator;
	}
	
	public String[] getO() {
		return operator;
	}

	public void setO(String[] operator) {
		this.operator = operator;
	}

	public String[] getValue() {
		return value;
	}

	public void setValue(String[] value) {
		this.value = value;
	}

	public String[] getV() {
		return value;
	}

	public void setV(String[] value) {
		this.value = value;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getSi() {
		return startIndex;
	}

	public void setSi(int startIndex) {
		this.startIndex = startIndex;
	}
	
	
	/**
	 * A comma anywhere makes the comma the separator, otherwise a space is: "a = x_Long" gives a,
	 * =, x_Long. Parts are not trimmed, so "a, =, 1" keeps its leading spaces. Any count other
	 * than three, such as "a = b c", is only logged and nothing is added.
	 */
	public void addParameter(String parameter) {
		String[] parameters = null;
		if (parameter.indexOf(',') != -1) {
			parameters = parameter.split(",");
		} else {
			parameters = parameter.split(" ");
		}
		if (parameters != null && parameters.length == 3) {
			addParameter(parameters[0], parameters[1], parameters[2]);
		} else {
			logger.error("error parameter:" +parameter);
		}
	}

	public void addParameter(String n, String o, String v) {
		// Entries added by addObjectParameter get a null value, so index i still matches name.
		if (name != null && ArrayUtils.getLength(value) < name.length) {
			value = (String[]) ArrayUtils.addAll(value, new String[name.length - ArrayUtils.getLength(value)]);
		}
		// A condition equal to an existing one in name, operator and value is ignored, with names
		// matched by nameEquals.
		if (!existsParameter(n, o, v)) {
			this.name = (String[]) ArrayUtils.add(name, n);
			this.operator = (String[]) ArrayUtils.add(operator, o);
			this.value = (String[]) ArrayUtils.add(value, v);
		}
	}
	
	public void addObjectParameter(String n, String o, Object v) {
		// The first object condition starts empty arrays for name, operator and actualValues;
		// value stays as it was.
		if (name == null) {
			name = new String[0];
			operator = new String[0];
			actualValues = new Object[0];
		}
		// Entries added by addParameter get a null actual value, so index i still matches name.
		if (ArrayUtils.getLength(actualValues) < name.length) {
			actualValues = ArrayUtils.addAll(actualValues, new Object[name.length - ArrayUtils.getLength(actualValues)]);
		}
		// Here the duplicate test compares against actualValues, not value.
		if (!existsObjectParameter(n, o, v)) {
			this.name = (String[]) ArrayUtils.add(name, n);
			this.operator = (String[]) ArrayUtils.add(operator, o);
			this.actualValues = ArrayUtils.add(actualValues, v);
		}
	}
	
	/**
	 * 比较参数名,忽略第一个"_"及之后的部分
	 * @param n1
	 * @param n2
	 * @return
	 */
	public boolean nameEquals(String n1, String n2) {
		// Example: price_from and price_to both reduce to price and count as equal; a null on
		// either side gives false.
		if ((n1 == null) || (n2 == null)) {
			return false;
		}
		if (n1.indexOf("_")!=-1) {
			n1 = n1.substring(0, n1.indexOf("_"));
		}
		if (n2.indexOf("_")!=-1) {
			n2 = n2.substring(0, n2.indexOf("_"));
		}
		return n1.equals(n2);
		
	}

	public boolean existsParameter(String n, String o, String v) {
		boolean existsFlag = false;
		if ((this.name == null) || (this.name.length == 0)) {
			return false;
		}
		for (int i = 0; i < this.name.length; ++i) {
			// Values are compared null-safely, so two conditions with no value match on name and
			// operator alone.
			if (nameEquals(this.name[i], n) && (this.operator[i].equals(o))
					&& (this.value[i] == null ? v == null : this.value[i].equals(v))) {
				existsFlag = true;
				break;
			}
		}
		return existsFlag;
	}
	
	public boolean existsObjectParameter(String n, String o, Object v) {
		boolean existsFlag = false;
		if ((this.name == null) || (this.name.length == 0)) {
			return false;
		}
		for (int i = 0; i < this.name.length; ++i) {
			if (nameEquals(this.name[i], n) && (this.operator[i].equals(o))
					&& ((actualValues[i] == null && v == null) || 
						 (actualValues[i] != null && actualValues[i].equals(v)))) {
				existsFlag = true;
				break;
			}
		}
		return existsFlag;
	}

	/**
	 * Clears the condition arrays; paging and sorting fields are kept.
	 */
	public void removeParameters() {
		this.name = null;
		this.operator = null;
		this.value = null;
	}

	public void removeParameter(String n) {
		removeParameter(n, null, null);
	}

	public void removeParameter(String n, String o, String v) {
		if (n == null || this.name == null) {
			return;
		}
		// An entry is removed when its name matches and either o and v are both null, both match,
		// o matches with v null, or v matches with o null. So removeParameter(n) drops every
		// condition on that name.
		for (int i = 0; i < this.name.length; ++i)
			if ((nameEquals(this.name[i], n))
					&& (((o == null) && (v == null)) || ((this.operator[i]
							.equals(o)) && (this.value[i].equals(v)))
							|| ((this.operator[i].equals(o)) && (v == null)) || ((this.value[i]
							.equals(v)) && (o == null)))) {
				this.name = (String[]) ArrayUtils.remove(this.name, i);
				this.operator = (String[]) ArrayUtils.remove(this.operator, i);
				this.value = (String[]) ArrayUtils.remove(this.value, i);

				// Stepping back re-checks index i, which now holds the element shifted down by the
				// removal.
				--i;
			}
	}

	public void removeAllExceptFor(String[] names) {
		if (this.name == null) {
			return;
		}
		// Keeps only entries whose name matches one of names by nameEquals; the others are removed
		// in place, stepping back after each removal as removeParameter does.
		for (int i = 0; i < this.name.length; ++i) {
			boolean meetFlag = false;
			for (int j = 0; j < names.length; ++j) {
				if (nameEquals(this.name[i], names[j])) {
					meetFlag = true;
					break;
				}
			}

			if (!meetFlag) {
				this.name = (String[]) ArrayUtils.remove(this.name, i);
				this.operator = (String[]) ArrayUtils.remove(this.operator, i);
				this.value = (String[]) ArrayUtils.remove(this.value, i);

				--i;
			}
		}
	}

	public String toString() {
		// Lists every field, arrays included, one per line via reflection.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	public static void main(String[] args) {
		QueryWebParameter p = new QueryWebParameter();
		p.addParameter("a = x_Long");
		System.out.println(p);
		p.addParameter("xx != x_Long");
		System.out.println(p);
		p.addParameter("yx = x_Long");
		System.out.println(p);
		p.addParameter("bbx = x_Long");
		System.out.println(p);
		// Removes only the yx condition, because o is null and its value x_Long matches; a, xx and
		// bbx remain.
		p.removeParameter("yx", null, "x_Long");
		System.out.println(p);
	}

}
