/*
 * Turns a flat, ordered sequence of (id, level) pairs into addChild calls by remembering the last
 * id added and its level.
 */
package com.solrivex.sport.common.view.treeview;

/**
 * Builds a tree from nodes given in display order, each with its level.
 */
public class TreeBuilder<T>
{
	private final TreeStateManager<T> manager;

	private T lastAdded;

	private int lastLevel = -1;

	public TreeBuilder(TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/**
	 * Adds id right after the node added last: as its child (one level deeper), or as the next
	 * sibling of that node or of one of its ancestors. Skipping a level is refused.
	 */
	public void sequentiallyAddNextNode(T id, int level) {
		if (level < 0 || level > lastLevel + 1) {
			throw new TreeConfigurationException("Node " + id + " cannot be at level " + level
					+ " after a node at level " + lastLevel);
		}
		T parent = lastAdded;
		// Climbs one parent for each level given up. Level 0 after level 1 climbs twice and
		// reaches null, which makes the node a root.
		for (int l = lastLevel; l >= level; l--) {
			parent = manager.getParent(parent);
		}
		manager.addChild(parent, id);
		lastAdded = id;
		lastLevel = level;
	}
}
