package com.solrivex.sport.mine.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.mine.group.InviteMemberActivity;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.provider.SportGsonProvider;
import com.solrivex.sport.thirdparty.member.CampaignShare;

public class MyCampaignDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        MyCampaignDetailFragment fragment = new MyCampaignDetailFragment();
        Bundle args = new Bundle();
        // Campaign and group JSON go on unchanged under the same keys.
        args.putString("campaign", getIntent().getStringExtra("campaign"));
        args.putString("group", getIntent().getStringExtra("group"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        menu.findItem(R.id.action_text).setTitle(getString(R.string.invite_member));
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Campaign campaign = SportGsonProvider.getGson().fromJson(getIntent().getStringExtra("campaign"), Campaign.class);
        if (item.getItemId() == R.id.action_text) {
            // InviteMemberActivity invites to the campaign when it gets no groupId.
            Intent intent = new Intent(this, InviteMemberActivity.class);
            intent.putExtra("campaignId", campaign.getActivity_id());
            startActivity(intent);
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            new CampaignShare(this, campaign).showShareDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
