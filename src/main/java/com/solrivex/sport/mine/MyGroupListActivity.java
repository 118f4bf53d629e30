/*
 * Hosts the fragment from GroupListFragment.newInstance() in the empty layout's fragment
 * container; the mine tab's my-groups button starts this activity.
 */
package com.solrivex.sport.mine;

import android.os.Bundle;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.mine.group.GroupListFragment;

/**
 * The user's groups (GroupListFragment), opened from the mine tab.
 */
public class MyGroupListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, GroupListFragment.newInstance()).commit();
    }
}
