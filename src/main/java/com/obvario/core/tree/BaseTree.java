package com.obvario.core.tree;

import com.obvario.core.model.GpcBaseObject;

import java.util.Set;

/**
 * Tree node contract: a leaf flag plus a set of child nodes.
 */
public interface BaseTree<T extends GpcBaseObject> {
	Boolean getIsLeaf();

	Set<T> getChildren();
}
