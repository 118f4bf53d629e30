/*
 * Lists groups near the device, each row showing avatar, member count, name, distance and summary,
 * with an apply button that asks to join the group. Paging works like the nearby campaign list:
 * createPageIterator builds the location-based request, getList passes pages through, and
 * createAdapter binds rows. Tapping apply sends a join request when the account service reports a
 * login and otherwise opens the login screen, and the request's outcome is reported in a toast.
 */
package com.solrivex.sport.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.sankuai.model.Request;
import com.squareup.picasso.Transformation;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseListAdapter;
import com.solrivex.sport.base.PageIterator;
import com.solrivex.sport.base.PagedItemListFragment;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.common.view.RoundedTransformationBuilder;
import com.solrivex.sport.mine.user.LoginActivity;
import com.solrivex.sport.model.data.ApplyJoinGroupRequest;
import com.solrivex.sport.model.data.NearestGroupRequest;
import com.solrivex.sport.model.data.bean.Group;

import java.util.List;

public class NearestGroupListFragment extends PagedItemListFragment<List<Group>, Group> {

	@Inject
    private LocationService locationService;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A color of 0 is fully transparent, so rows show no visible selection highlight.
		getListView().setSelector(new ColorDrawable(0));
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	protected PageIterator<List<Group>> createPageIterator(final boolean reload) {
		// Longitude is passed before latitude, read from the location at the moment the iterator
		// is created.
		final NearestGroupRequest request = new NearestGroupRequest(String.valueOf(locationService.getLocation().getLongitude()), String.valueOf(locationService.getLocation().getLatitude()));
		// Reloads go to the network; other loads leave the origin unspecified.
		return new PageIterator<List<Group>>(request, reload ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25);
	}

	@Override
	protected List<Group> getList(final List<Group> data) {
		return data;
	}

	@Override
	protected BaseListAdapter<Group> createAdapter() {
		return new NearestGroupListAdapter(getActivity());
	}

	public class NearestGroupListAdapter extends BaseListAdapter<Group> {

		private LayoutInflater inflater;

		public NearestGroupListAdapter(final Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			Holder holder;
            // New rows inflate and cache all six views in a holder tag; recycled rows reuse it.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.nearest_group_list_item, parent, false);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.distance = (TextView) convertView.findViewById(R.id.distance);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.apply = (TextView) convertView.findViewById(R.id.apply);
                convertView.setTag(holder);
            }
            
            holder = (Holder) convertView.getTag();
            final Group item = getItem(position);
            
            final Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(20).build();
            // Both branches apply the rounded transformation; with no avatar URL the stock avatar
            // is loaded, otherwise it serves as placeholder.
            if(TextUtils.isEmpty(item.getGroup_avatar())) {
            	picasso.load(R.drawable.default_avatar).transform(transformation).into(holder.avatar);
            } else {
            	picasso.load(item.getGroup_avatar()).placeholder(R.drawable.default_avatar).transform(transformation).into(holder.avatar);
            }
            
            holder.name.setText(item.getGroup_name());
            
            // The distance from the device to the group is divided by 1000 and suffixed km, so
            // 1200 shows as 1.2 after formatting.
            holder.distance.setText(SportUtils.getFormattedDoubleValue(SportUtils.distance(locationService.getLocation().getLatitude(), 
            		locationService.getLocation().getLongitude(), item.getGroup_location_latitude(), item.getGroup_location_longitude()) / 1000) + "km");
            
            holder.desc.setText(item.getGroup_summary());
            
            // The many_member string is used as a format pattern filled with the member count.
            holder.num.setText(String.format(context.getString(R.string.many_member), item.getGroup_member_num()));
            
            // The listener is replaced on every bind, so a recycled row's button always acts on
            // the group captured for the current position.
            holder.apply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					if (accountService.isLogin()) {
						new AbstractModelAsyncTask<Object>() {
							@Override
							protected Object doLoadData() throws Exception {
								final ApplyJoinGroupRequest request = new ApplyJoinGroupRequest(item.getGroup_id(), "");
								// The request goes straight to the network; its result is not
								// inspected, only whether it succeeds or throws.
								return request.execute(Request.Origin.NET);
							}

							@Override
							protected void onSuccess(final Object data) {
								Toast.makeText(context, getString(R.string.send_success_wait), Toast.LENGTH_LONG).show();
							}

							@Override
							protected void onException(final Exception e) {
								// A failed request shows the exception's own message to the user.
								Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
							}

						}.exe();
					} else {
						// Without a login no request is sent; the user goes to the login screen
						// and must tap apply again afterwards.
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
				}
			});
            return convertView;
		}
		
	}
	
	/**
	 * Caches row views so getView avoids repeated lookups; apply is the join button.
	 */
	private static class Holder {
		ImageView avatar;
        TextView num;
        TextView name;
        TextView distance;
        TextView desc;
        TextView apply;
    }

}
