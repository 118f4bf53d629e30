/*
 * Hosts InquiryGroupMembersFragment in the activity_empty container and passes the incoming
 * "groupId" extra (-1 if absent) as the fragment's "groupId" argument.
 */
package com.solrivex.sport.mine.group;

import android.os.Bundle;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;

public class InquiryGroupMembersActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        InquiryGroupMembersFragment fragment = new InquiryGroupMembersFragment();
        Bundle args = new Bundle();
        args.putLong("groupId", getIntent().getLongExtra("groupId", -1));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }


}
