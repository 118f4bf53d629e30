package com.solrivex.sport.mine.campaign;

import android.os.Bundle;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;

public class MyCampaignListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, MyCampaignListFragment.newInstance(accountService.getUserId())).commit();
    }
}
