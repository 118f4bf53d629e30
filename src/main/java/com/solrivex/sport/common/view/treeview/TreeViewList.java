/*
 * Installs its own item-click listener in the constructor. Clicks fold or unfold nodes only after
 * setCollapsible(true), since the flag starts false.
 */
package com.solrivex.sport.common.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list that shows a SimpleStandardAdapter's tree; when collapsible, tapping a node folds its
 * children in or out.
 */
public class TreeViewList extends ListView
{
	private boolean collapsible;

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter must be a SimpleStandardAdapter, or this cast throws on the first
				// click.
				if (collapsible) {
					((SimpleStandardAdapter) getAdapter()).toggle(position);
				}
			}
		});
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}
}
