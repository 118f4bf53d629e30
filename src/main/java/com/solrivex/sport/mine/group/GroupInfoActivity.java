/*
 * Group management screen with two entries, one for the member list and one for inviting a member.
 * Each entry starts its screen with the "groupId" extra this activity received.
 */
package com.solrivex.sport.mine.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.squareup.picasso.Picasso;
import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;

import roboguice.inject.InjectView;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    private Picasso picasso;

    @InjectView(R.id.group_avatar)
    private ImageView groupAvatar;

    @InjectView(R.id.members)
    private TextView inquiryMembers;

    @InjectView(R.id.invite)
    private TextView inviteMember;

    private long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_manager);
        // Both entries go to onClick, which tells them apart by view id.
        findViewById(R.id.members).setOnClickListener(this);
        findViewById(R.id.invite).setOnClickListener(this);
        // Defaults to -1 when the extra is missing and is forwarded unchanged.
        // InviteMemberActivity treats a groupId that is not positive as a campaign invite.
        groupId = getIntent().getLongExtra("groupId", -1);
        getSupportActionBar().setTitle(getString(R.string.group_manage));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.members:
                Intent membersIntent = new Intent(this, InquiryGroupMembersActivity.class);
                membersIntent.putExtra("groupId", groupId);
                startActivity(membersIntent);
                break;
            case R.id.invite:
                Intent intent = new Intent(this, InviteMemberActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
        }
    }
}
