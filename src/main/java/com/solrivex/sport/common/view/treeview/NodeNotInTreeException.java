package com.solrivex.sport.common.view.treeview;

/**
 * Exception thrown when the tree does not contain the node specified.
 */
public class NodeNotInTreeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The message names the missing node by its id.
	 */
	public NodeNotInTreeException(String id) {
		super("The tree does not contain the node specified: " + id);
	}
}
