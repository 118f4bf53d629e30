/*
 * Pull-to-refresh list of the groups the signed-in user belongs to; tapping one opens ChatActivity
 * for that group. onCreateLoader builds a RequestLoader around GroupListRequest and picks the
 * network when the base class marks a refresh or when a stored REFRESH_MY_GROUPLIST flag is set.
 * getList takes the group list out of the result, and GroupListAdapter renders each group with a
 * rounded avatar, its name and its summary.
 */
package com.solrivex.sport.mine.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.model.Request;
import com.squareup.picasso.Transformation;
import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.base.LoaderPullToRefreshListFragment;
import com.solrivex.sport.base.RequestLoader;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.message.ChatActivity;
import com.solrivex.sport.model.data.GroupListRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.model.data.bean.GroupList;

import java.util.List;

public class GroupListFragment extends LoaderPullToRefreshListFragment<GroupList, Group> {

    public static GroupListFragment newInstance() {
        return new GroupListFragment();
    }

    @Inject
    @Named("data_store")
    private SharedPreferences dataStore;

    @Override
    protected BaseListAdapter<Group> createAdapter() {
        return new GroupListAdapter(getActivity());
    }

    @Override
    public Loader<GroupList> onCreateLoader(int i, Bundle bundle) {
        final boolean isRefresh = isParamsRefresh(bundle);
        // Set elsewhere after the user's groups change; it forces one network load even without a
        // pull.
        boolean pendingRefresh = dataStore.getBoolean(Consts.REFRESH_MY_GROUPLIST, false);
        boolean fromNet = isRefresh || pendingRefresh;
        // Cleared on every loader creation, so a set flag causes exactly one network load.
        // Example: flag true and isRefresh false give fromNet true (NET); the next creation reads
        // false and uses UNSPECIFIED.
        dataStore.edit().putBoolean(Consts.REFRESH_MY_GROUPLIST, false).commit();
        return new RequestLoader<GroupList>(getActivity(), new GroupListRequest(accountService.getUserId()), fromNet ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }


    @Override
    public void onListItemClick(AbsListView l, View v, int position, long id) {
        // The clicked position is used as the adapter index to find the group. Its id and name go
        // to ChatActivity as extras.
        Group group = getListAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("groupId", group.getGroup_id());
        intent.putExtra("groupName", group.getGroup_name());
        startActivity(intent);
    }

    @Override
    protected List<Group> getList(GroupList groupList) {
        return groupList.getGroupAbstractionList();
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.have_not_take_part_in_group);
    }

    /**
     * Public hook that lets outside callers trigger the base class refresh.
     */
    public void refreshList() {
        refresh();
    }

    private static class GroupListAdapter extends BaseListAdapter<Group> {

        public GroupListAdapter(Context context) {
            super(context);
        }

        /**
         * Views are recycled through a Holder kept in the view's tag. A new rounded transformation
         * is built on every call.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.group_list_item, viewGroup, false);
                holder.avatar = (ImageView) view.findViewById(R.id.avatar);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                view.setTag(holder);
            }
            holder = (Holder) view.getTag();
            final Group item = getItem(position);
            final Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(20)
                    .build();
            // A null or empty avatar URL loads the default drawable directly. Otherwise the
            // default serves as both placeholder and error image.
            if (!TextUtils.isEmpty(item.getGroup_avatar()))
                picasso.load(item.getGroup_avatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).transform(transformation).into(holder.avatar);
            else
                picasso.load(R.drawable.default_avatar).transform(transformation).into(holder.avatar);

            holder.name.setText(item.getGroup_name());
            holder.desc.setText(item.getGroup_summary());
            return view;
        }

        private static class Holder {
            ImageView avatar;
            TextView name;
            TextView desc;
        }
    }
}
