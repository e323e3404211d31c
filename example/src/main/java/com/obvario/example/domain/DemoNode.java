/*
 * A tree node entity with a name, a code and a status, linked up to its parent and down to a set
 * of children. It also holds a creation time and the record of its verification: when, by which
 * User and with what opinion. @TreeProperty points tree views at name for the label and at parent
 * for the link upward.
 */
package com.obvario.example.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.model.VerifyObject;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.TreeProperty;
import com.obvario.srplatform.auth.domain.User;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The demo entity: a node of a tree, saved with an id from BASE_IDGEN, that can be verified.
 */
@TreeProperty(title = "Demo tree", text = "name", parent = "parent")
public class DemoNode implements GpcBaseObject, BaseTree<DemoNode>, VerifyObject {
	private static final long serialVersionUID = 1L;
	private String objId;
	private String name;
	private String code;
	private String status;
	private DemoNode parent;
	/**
	 * Starts as an empty set, so getChildren is not null unless setChildren(null) is called;
	 * DemoNode does not override equals or hashCode, so the set tells nodes apart by identity.
	 */
	private Set<DemoNode> children = new HashSet<DemoNode>();
	/**
	 * Defaults to TRUE; nothing in this class changes it when the children set changes.
	 */
	private Boolean isLeaf = Boolean.TRUE;
	private Date createTime;
	private Date verifyTime;
	private User verifyUser;
	private String opinion;

	public String getObjId() { return objId; }
	public void setObjId(String objId) { this.objId = objId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public DemoNode getParent() { return parent; }
	public void setParent(DemoNode parent) { this.parent = parent; }
	public Set<DemoNode> getChildren() { return children; }
	public void setChildren(Set<DemoNode> children) { this.children = children; }
	public Boolean getIsLeaf() { return isLeaf; }
	public void setIsLeaf(Boolean isLeaf) { this.isLeaf = isLeaf; }
	public Date getCreateTime() { return createTime; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
	public Date getVerifyTime() { return verifyTime; }
	public void setVerifyTime(Date verifyTime) { this.verifyTime = verifyTime; }
	public User getVerifyUser() { return verifyUser; }
	public void setVerifyUser(User verifyUser) { this.verifyUser = verifyUser; }
	public String getOpinion() { return opinion; }
	public void setOpinion(String opinion) { this.opinion = opinion; }
}
