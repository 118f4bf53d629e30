/*
 * Lists the campaigns of the signed-in user, loading them with a RequestLoader over a
 * CampaignListRequest. getList keeps the response's group list and hands its campaign list to the
 * adapter. Tapping a row serializes that campaign and the group at the same position to JSON and
 * opens the detail activity with both as extras.
 */
package com.solrivex.sport.mine.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.model.Request;
import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.base.LoaderPullToRefreshListFragment;
import com.solrivex.sport.base.RequestLoader;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.data.CampaignListRequest;
import com.solrivex.sport.model.data.bean.Group;
import com.solrivex.sport.model.data.bean.GroupAndCampaign;
import com.solrivex.sport.provider.SportGsonProvider;

import java.util.List;

public class MyCampaignListFragment extends LoaderPullToRefreshListFragment<GroupAndCampaign, Campaign> {
    /**
     * Filled by getList on each load; stays null until the first load delivers data, and is read
     * by position alongside the campaign list.
     */
    private List<Group> groupList;
    public static MyCampaignListFragment newInstance(long userId) {
        MyCampaignListFragment fragment = new MyCampaignListFragment();

        Bundle args = new Bundle();
        // Stored under "userId"; the loader below takes the id from accountService instead.
        args.putLong("userId", userId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected BaseListAdapter<Campaign> createAdapter() {
        return new CampaignListAdapter(getActivity());
    }

    @Override
    public Loader<GroupAndCampaign> onCreateLoader(int id, Bundle args) {
        // Refresh parameters force a network fetch; other loads leave the origin UNSPECIFIED.
        return new RequestLoader<GroupAndCampaign>(
                getActivity(),
                new CampaignListRequest(accountService.getUserId()),
                isParamsRefresh(args) ? Request.Origin.NET : Request.Origin.UNSPECIFIED
        );
    }

    @Override
    protected List<Campaign> getList(GroupAndCampaign data) {
        this.groupList = data.getGroupAbstractionList();
        return data.getActivityAbstractionList();
    }

    @Override
    public void onListItemClick(AbsListView listView, View view, int position, long id) {
        Campaign campaign = getListAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), MyCampaignDetailActivity.class);
        intent.putExtra("campaign", SportGsonProvider.getGson().toJson(campaign));
        // Picks the group by the same position as the campaign, so the two response lists are read
        // as aligned index by index.
        intent.putExtra("group", SportGsonProvider.getGson().toJson(groupList.get(position)));
        startActivity(intent);
    }

    @Override
    protected String getEmptyString() {
        return getString(R.string.have_not_take_part_in_campaign);
    }

    /**
     * Static adapter; each row shows the campaign logo, name and summary.
     */
    public static class CampaignListAdapter extends BaseListAdapter<Campaign> {
        private LayoutInflater inflater;
        public CampaignListAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.nearest_campaign_list_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);

                convertView.setTag(holder);
            }

            holder = (Holder) convertView.getTag();
            Campaign campaign = getItem(position);
            // An empty logo URL loads the default image; otherwise the URL loads with the default
            // as placeholder.
            if (TextUtils.isEmpty(campaign.getActivity_logo())) {
                picasso.load(R.drawable.default_avatar).into(holder.image);
            } else {
                picasso.load(campaign.getActivity_logo()).placeholder(R.drawable.default_avatar).into(holder.image);
            }
            holder.name.setText(campaign.getActivity_name());
            holder.desc.setText(campaign.getActivity_summary());
            return convertView;
        }
    }

    /**
     * Lets callers outside the fragment start the base class's reload.
     */
    public void refreshList() {
        refresh();
    }

    /**
     * View cache kept in each row's tag.
     */
    private static class Holder {
        ImageView image;
        TextView name;
        TextView desc;
    }
}
