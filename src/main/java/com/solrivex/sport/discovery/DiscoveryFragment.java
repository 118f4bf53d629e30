/*
 * Discovery screen with two entries, each opening a nearest list: one for campaigns and one for
 * groups. onCreateView stacks the bar layout above the content layout in a vertical LinearLayout
 * and registers this fragment as the click listener for both entries. onClick opens a list only
 * when LocationService holds a saved position; otherwise it shows the location_fail toast.
 */
package com.solrivex.sport.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.inject.Inject;
import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseFragment;
import com.solrivex.sport.common.service.LocationService;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

	@Inject
	private LocationService locationService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Inflated against the LinearLayout but not attached, so its layout params apply and
		// addView adds it once.
		View viewBar = inflater.inflate(R.layout.discovery_bar, linearLayout,
				false);
		linearLayout.addView(viewBar);
		View viewContent = inflater.inflate(R.layout.discovery, null);
		viewContent.findViewById(R.id.group).setOnClickListener(this);
		viewContent.findViewById(R.id.campaign).setOnClickListener(this);
		linearLayout.addView(viewContent);
		return linearLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.campaign:
			// The position is read again at every tap, so a fix saved after the screen was created
			// still counts.
			if (locationService.getLocation() != null) {
				startActivity(new Intent(getActivity(),
						NearestCampaignListActivity.class));
			}else{
				Toast.makeText(getActivity(), getString(R.string.location_fail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.group:
			if (locationService.getLocation() != null) {
				startActivity(new Intent(getActivity(),
						NearestGroupListActivity.class));
			}else{
				Toast.makeText(getActivity(), getString(R.string.location_fail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
