package com.obvario.core.utils.hov;

import java.util.LinkedList;
import java.util.List;

/**
 * Query definition read from an hov XML file: a base query, its fields, its request parameters and
 * a tree flag.
 */
public class Hov {
	/**
	 * The number that tree must parse to for the tree view to be chosen.
	 */
	public static final int TREE = 1;
	private String hovId;
	private String hovName;
	private String queryString;
	private List fields;
	private List parameters;
	private String tree;

	/**
	 * @return 返回 fields。
	 */
	public List getFields() {
		return fields;
	}

	/**
	 * @param fields
	 *            要设置的 fields。
	 */
	public void setFields(List fields) {
		this.fields = fields;
	}

	/**
	 * @return 返回 hovId。
	 */
	public String getHovId() {
		return hovId;
	}

	/**
	 * @param hovId
	 *            要设置的 hovId。
	 */
	public void setHovId(String hovId) {
		this.hovId = hovId;
	}

	/**
	 * @return 返回 hovName。
	 */
	public String getHovName() {
		return hovName;
	}

	/**
	 * @param hovName
	 *            要设置的 hovName。
	 */
	public void setHovName(String hovName) {
		this.hovName = hovName;
	}

	/**
	 * @return 返回 parameters。
	 */
	public List getParameters() {
		return parameters;
	}

	/**
	 * @param parameters
	 *            要设置的 parameters。
	 */
	public void setParameters(List parameters) {
		this.parameters = parameters;
	}

	/**
	 * @return 返回 queryString。
	 */
	public String getQueryString() {
		return queryString;
	}

	/**
	 * @param queryString
	 *            要设置的 queryString。
	 */
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	/**
	 * Creates the list on first use, so fields stays null until a field is added or set.
	 */
	public void addField(Field field) {
		if(fields==null){
			fields = new LinkedList();
		}
		fields.add(field);
	}

	/**
	 * @return 返回 tree。
	 */
	public String getTree() {
		return tree;
	}
	/**
	 * @param tree 要设置的 tree。
	 */
	public void setTree(String tree) {
		this.tree = tree;
	}

	/**
	 * Creates the list lazily, like addField. HovUtils iterates parameters directly, so the list
	 * must be non-null before a request is handled.
	 */
	public void addParameter(Parameter parameter) {
		if(parameters==null){
			parameters = new LinkedList();
		}
		parameters.add(parameter);
	}
}
