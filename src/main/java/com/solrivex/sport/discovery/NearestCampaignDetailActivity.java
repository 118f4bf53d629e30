/*
 * Hosts a NearestCampaignDetailFragment in the empty layout's fragment container and passes it the
 * campaign extra the activity was started with as its argument. A missing extra is passed on as
 * null.
 */
package com.solrivex.sport.discovery;

import android.os.Bundle;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;

public class NearestCampaignDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		NearestCampaignDetailFragment fragment = new NearestCampaignDetailFragment();
		Bundle args = new Bundle();
		// The campaign JSON goes on unchanged under the same key.
		args.putString("campaign", getIntent().getStringExtra("campaign"));
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
	}
}
