/*
 * Turns the visible rows of a TreeStateManager of Long ids into list rows. The visible list is
 * computed afresh on every count or item lookup, so a collapse shows at once. Level-0 ids are
 * indexes into the group list. A level-1 id is named through its parent's index in the user lists
 * and its own position among the parent's children. Ticking a member row writes straight into the
 * caller's selected set, so the set holds what the boxes show.
 */
package com.solrivex.sport.common.view.treeview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrivex.sport.R;
import com.solrivex.sport.model.data.bean.GroupAndUser;

import java.util.List;
import java.util.Set;

/**
 * Rows of a two-level tree: groups (their index in groupAndUser) at level 0 and their members at
 * level 1. Each member row has a check box that puts its node id into, or takes it out of, the
 * selected set shared with the caller.
 */
public class SimpleStandardAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;

	private final GroupAndUser groupAndUser;

	private final Set<Long> selected;

	private final TreeStateManager<Long> manager;

	private final int indent;

	public SimpleStandardAdapter(Activity activity, GroupAndUser groupAndUser, Set<Long> selected,
			TreeStateManager<Long> manager, int numberOfLevels) {
		this.inflater = activity.getLayoutInflater();
		this.groupAndUser = groupAndUser;
		this.selected = selected;
		this.manager = manager;
		// 24 dp per level, in pixels: at density 2.0 a member row is padded 48 px.
		this.indent = (int) (24 * activity.getResources().getDisplayMetrics().density);
		// Only the nodes visible now are checked against numberOfLevels: a node at level 2 is
		// refused when numberOfLevels is 2.
		for (Long id : manager.getVisibleList()) {
			if (manager.getLevel(id) >= numberOfLevels) {
				throw new TreeConfigurationException("Node " + id + " is deeper than " + numberOfLevels + " levels");
			}
		}
	}

	/**
	 * Expands or collapses the node in the given row, if it has children.
	 */
	public void toggle(int position) {
		Long id = getItem(position);
		if (!manager.getChildren(id).isEmpty()) {
			manager.setExpanded(id, !manager.isExpanded(id));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return manager.getVisibleList().size();
	}

	@Override
	public Long getItem(int position) {
		return manager.getVisibleList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The node id itself serves as the row id.
		return getItem(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.tree_list_item, parent, false);
		}
		final Long id = getItem(position);
		TextView label = (TextView) view.findViewById(R.id.tree_label);
		CheckBox check = (CheckBox) view.findViewById(R.id.tree_check);
		// Cleared before setChecked so that a recycled row's old listener does not add or remove
		// another row's id.
		check.setOnCheckedChangeListener(null);
		int level = manager.getLevel(id);
		view.setPadding(level * indent, 0, 0, 0);
		if (level == 0) {
			label.setText(groupAndUser.getGroupAbstractionList().get(id.intValue()).getGroup_name());
			label.setVisibility(View.VISIBLE);
			check.setVisibility(View.GONE);
		} else {
			// A member's place in its group's user list is its place among the group node's children.
			Long group = manager.getParent(id);
			List<Long> members = manager.getChildren(group);
			// Example: a member that is the third child of group node 1 takes the name at index 2
			// of user list 1.
			check.setText(groupAndUser.getUserSummaryList().get(group.intValue()).get(members.indexOf(id)).getUser_name());
			check.setChecked(selected.contains(id));
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (isChecked) {
						selected.add(id);
					} else {
						selected.remove(id);
					}
				}
			});
			label.setVisibility(View.GONE);
			check.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
