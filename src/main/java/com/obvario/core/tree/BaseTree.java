/*
 * Contract for tree nodes: a leaf flag and a set of child nodes.
 */
package com.obvario.core.tree;

import com.obvario.core.model.GpcBaseObject;

import java.util.Set;

public interface BaseTree<T extends GpcBaseObject> {
	public Boolean getIsLeaf();

	public Set<T> getChildren();
}
