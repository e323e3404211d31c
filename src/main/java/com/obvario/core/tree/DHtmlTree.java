/*
 * Plain holder of a dhtmlx tree request's fields and of state kept between the steps of building
 * the tree. It has no logic beyond getters and setters.
 */
package com.obvario.core.tree;

import com.obvario.core.dao.hibernate.query.QueryParam;

import java.util.List;
import java.util.Map;

/**
 * The request of a dhtmlx tree: the node asked for, how it is shown, and the state kept while the
 * tree is built.
 */
public class DHtmlTree {
	private String id;
	private String isOpen;
	private String action;
	private String listTree;
	private String treeName;
	/** The parent condition last added to the query. */
	private QueryParam oldQueryParam;
	/** Nodes shown open (openChecked): maps with objId, parent, name and isLeaf. */
	private List<Map> listOpen;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getListTree() {
		return listTree;
	}

	public void setListTree(String listTree) {
		this.listTree = listTree;
	}

	public String getTreeName() {
		return treeName;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}

	/**
	 * Null until a parent condition has been stored.
	 */
	public QueryParam getOldQueryParam() {
		return oldQueryParam;
	}

	public void setOldQueryParam(QueryParam oldQueryParam) {
		this.oldQueryParam = oldQueryParam;
	}

	/**
	 * Null until set.
	 */
	public List<Map> getListOpen() {
		return listOpen;
	}

	/**
	 * The list is stored as given, not copied, so later changes the caller makes to it show up
	 * here.
	 */
	public void setListOpen(List<Map> listOpen) {
		this.listOpen = listOpen;
	}
}
