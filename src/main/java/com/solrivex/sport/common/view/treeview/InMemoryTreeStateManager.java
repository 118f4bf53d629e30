/*
 * Stores a tree as a map from each id to its node record (parent, depth, expanded flag, ordered
 * children), plus the ordered list of top-level ids. addChild is the only way in, and it derives
 * the depth from the parent, so a parent must be added before its children. getVisibleList walks
 * from the roots depth-first and descends only into expanded nodes.
 */
package com.solrivex.sport.common.view.treeview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tree in memory. New nodes start expanded.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T>
{
	private static class Node<T>
	{
		T parent;
		int level;
		boolean expanded = true;
		final List<T> children = new ArrayList<T>();
	}

	private final Map<T, Node<T>> nodes = new HashMap<T, Node<T>>();

	private final List<T> roots = new ArrayList<T>();

	private Node<T> getNode(T id) {
		Node<T> node = nodes.get(id);
		if (node == null) {
			throw new NodeNotInTreeException(String.valueOf(id));
		}
		return node;
	}

	@Override
	public void addChild(T parent, T child) {
		// Ids are unique, so adding one twice is refused. An unknown parent throws in getNode
		// before anything is stored.
		if (nodes.containsKey(child)) {
			throw new TreeConfigurationException("The node is already in the tree: " + child);
		}
		Node<T> node = new Node<T>();
		node.parent = parent;
		if (parent == null) {
			roots.add(child);
		} else {
			Node<T> parentNode = getNode(parent);
			node.level = parentNode.level + 1;
			parentNode.children.add(child);
		}
		nodes.put(child, node);
	}

	@Override
	public T getParent(T id) {
		return getNode(id).parent;
	}

	@Override
	public List<T> getChildren(T id) {
		// Returns the node's own list, not a copy.
		return getNode(id).children;
	}

	@Override
	public int getLevel(T id) {
		return getNode(id).level;
	}

	@Override
	public boolean isExpanded(T id) {
		return getNode(id).expanded;
	}

	@Override
	public void setExpanded(T id, boolean expanded) {
		getNode(id).expanded = expanded;
	}

	@Override
	public List<T> getVisibleList() {
		List<T> visible = new ArrayList<T>();
		addVisible(roots, visible);
		return visible;
	}

	private void addVisible(List<T> ids, List<T> visible) {
		for (T id : ids) {
			visible.add(id);
			Node<T> node = nodes.get(id);
			if (node.expanded) {
				addVisible(node.children, visible);
			}
		}
	}
}
