/*
 * The contract the tree list uses: nodes are added under a parent one at a time and read back by
 * id, and the expanded flag decides which descendants getVisibleList includes.
 */
package com.solrivex.sport.common.view.treeview;

import java.util.List;

/**
 * Holds the nodes of a tree, named by ids of type T, and which nodes are expanded.
 */
public interface TreeStateManager<T>
{
	/**
	 * Adds child as the last child of parent, or as a top-level node when parent is null.
	 */
	void addChild(T parent, T child);

	T getParent(T id);

	List<T> getChildren(T id);

	int getLevel(T id);

	boolean isExpanded(T id);

	void setExpanded(T id, boolean expanded);

	/**
	 * The nodes shown now, in tree order; the descendants of a collapsed node are left out.
	 */
	List<T> getVisibleList();
}
