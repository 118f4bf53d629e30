/*
 * Unchecked exception that carries only the message its caller passes in.
 */
package com.solrivex.sport.common.view.treeview;

public class TreeConfigurationException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public TreeConfigurationException(String detailMessage) {
		super(detailMessage);
	}
}
