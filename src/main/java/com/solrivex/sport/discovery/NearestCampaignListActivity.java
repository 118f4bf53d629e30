/*
 * Shows a NearestCampaignListFragment in the fragment container of the empty layout; the activity
 * does nothing else.
 */
package com.solrivex.sport.discovery;

import android.os.Bundle;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;

public class NearestCampaignListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new NearestCampaignListFragment()).commit();
	}
}
