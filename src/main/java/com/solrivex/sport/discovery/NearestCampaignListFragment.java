/*
 * Shows a paged list of campaigns near the device's current location and opens a detail screen for
 * the one tapped. createPageIterator builds the nearby request from the location service, getList
 * passes each loaded page through unchanged, and createAdapter supplies the row adapter; the base
 * fragment drives these calls. Each row shows a logo, name, summary and the straight distance from
 * the device to the campaign, recomputed on every bind from the same location service.
 */
package com.solrivex.sport.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.model.Request;
import com.squareup.picasso.Transformation;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.base.PageIterator;
import com.solrivex.sport.base.PagedItemListFragment;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.model.data.NearestCampaignRequest;
import com.solrivex.sport.provider.SportGsonProvider;

import java.util.List;

public class NearestCampaignListFragment extends PagedItemListFragment<List<Campaign>, Campaign> {

	@Inject
    private LocationService locationService;
	
	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	protected PageIterator<List<Campaign>> createPageIterator(final boolean reload) {
		// The request takes longitude first and latitude second, the reverse of the order
		// SportUtils.distance uses below, and the location is read when each iterator is built.
		final NearestCampaignRequest request = new NearestCampaignRequest(String.valueOf(locationService.getLocation().getLongitude()), String.valueOf(locationService.getLocation().getLatitude()));
		// A reload forces the network origin; any other load leaves the origin unspecified.
		return new PageIterator<List<Campaign>>(request, reload ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25);
	}

	@Override
	protected List<Campaign> getList(final List<Campaign> data) {
		// Each page response is already the list of campaigns, so it is returned as is.
		return data;
	}

	@Override
	protected BaseListAdapter<Campaign> createAdapter() {
		return new NearestCampaignListAdapter(getActivity());
	}
	
	public class NearestCampaignListAdapter extends BaseListAdapter<Campaign> {
		
	    private LayoutInflater inflater;

		public NearestCampaignListAdapter(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
            // Only a freshly inflated row looks up its views; the holder kept in the tag lets
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.nearest_campaign_list_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.distance = (TextView) convertView.findViewById(R.id.distance);
                convertView.setTag(holder);
            }
            
            holder = (Holder) convertView.getTag();
            final Campaign item = getItem(position);
            
            Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(20).build();
            // Without a logo URL the stock avatar is shown directly, unrounded; with one, the
            // stock avatar stays as placeholder while the rounded logo loads.
            if(TextUtils.isEmpty(item.getActivity_logo())) {
            	picasso.load(R.drawable.default_avatar).into(holder.image);
            } else {
            	picasso.load(item.getActivity_logo()).placeholder(R.drawable.default_avatar).transform(transformation).into(holder.image);
            }
            
            holder.name.setText(item.getActivity_name());
            
            holder.desc.setText(item.getActivity_summary());
            
            // The distance result is divided by 1000 and labelled km, so 2500 becomes 2.5 before
            // SportUtils formats it; here latitude comes before longitude for both points.
            holder.distance.setText(SportUtils.getFormattedDoubleValue(SportUtils.distance(locationService.getLocation().getLatitude(), 
            		locationService.getLocation().getLongitude(), item.getActivity_location_latitude(), item.getActivity_location_longtitude()) / 1000) + "km");
            return convertView;
		}
	}
	private static class Holder {
		ImageView image;
        TextView name;
        TextView desc;
        TextView distance;
    }
	
	@Override
	public void onListItemClick(final AbsListView l, final View v, final int position, final long id) {
		final Campaign campaign = getListAdapter().getItem(position);
        final Intent intent = new Intent(getActivity(), NearestCampaignDetailActivity.class);
        // The campaign reaches the detail screen as a JSON string under the campaign key,
        // serialized with the app's shared Gson.
        intent.putExtra("campaign", SportGsonProvider.getGson().toJson(campaign));
        startActivity(intent);
	}
	
}
