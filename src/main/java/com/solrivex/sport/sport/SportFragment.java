/*
 * Shows the home screen: the total distance from the first stored ride record, a tip that depends
 * on login state, and shortcuts for creating campaigns, groups and routes or starting a ride. The
 * view stacks a bar layout above the main layout, and every shortcut click goes through onClick.
 * onResume rereads the ride store, login state and SingleManager.isRiding each time the screen
 * returns, so a ride in progress swaps the shortcuts for one back-to-riding entry.
 */
package com.solrivex.sport.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.model.CollectionUtils;
import com.solrivex.sport.R;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.base.BaseFragment;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.map.MapActivity;
import com.solrivex.sport.map.SingleRideMapActivity;
import com.solrivex.sport.mine.campaign.CampaignCreateActivity;
import com.solrivex.sport.mine.campaign.MyCampaignListActivity;
import com.solrivex.sport.mine.group.GroupCreateActivity;
import com.solrivex.sport.mine.lushu.LushuCreateActivity;
import com.solrivex.sport.mine.user.LoginActivity;

import roboguice.inject.InjectView;

/**
 *主界面
 */
public class SportFragment extends BaseFragment implements View.OnClickListener {
    /**
     * length and tips only display text and never get a click listener.
     */
    @InjectView(R.id.length)
    private TextView length;
    @InjectView(R.id.tips)
    private TextView tips;
    @InjectView(R.id.campaign)
    private TextView campaign;
    @InjectView(R.id.group)
    private TextView group;
    @InjectView(R.id.single_ride)
    private TextView singleRide;
    @InjectView(R.id.group_ride)
    private TextView groupRide;
    @InjectView(R.id.back_riding)
    private TextView backRiding;
    /**
     * Hidden whenever SingleManager.isRiding is not 0, and shown again when it returns to 0.
     */
    @InjectView(R.id.layout)
    private LinearLayout linearLayout;
    @InjectView(R.id.lushu)
    private TextView lushu;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A vertical LinearLayout holds both inflated layouts so that the bar sits above the
        // content.
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
    	
        // attachToRoot is false, so ll only supplies layout params; the explicit addView calls set
        // the order.
        View vBar = inflater.inflate(R.layout.sport_bar, ll, false);
        ll.addView(vBar);
    	
        View v = inflater.inflate(R.layout.sport, ll, false);
        ll.addView(v);
        
        return ll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All six clickable views share onClick, which tells them apart by view id.
        campaign.setOnClickListener(this);
        group.setOnClickListener(this);
        singleRide.setOnClickListener(this);
        groupRide.setOnClickListener(this);
        backRiding.setOnClickListener(this);
        lushu.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // daoSession and accountService are inherited fields. Only the first record's
        // user_total_distance is shown, divided by 1000.0 before formatting, so 12345 reaches the
        // formatter as 12.345.
        if (!CollectionUtils.isEmpty(daoSession.getRideInfoDao().loadAll())) {
        	length.setText(SportUtils.getFormattedDoubleValue(daoSession.getRideInfoDao().loadAll().get(0).getUser_total_distance()/1000.0));
        } else {
        	// With no ride records the literal "0.0" is shown without going through the formatter.
        	length.setText("0.0");
        }
        
        if (accountService.isLogin()) {
            tips.setText(getString(R.string.make_efforts));
        } else {
            tips.setText(getString(R.string.have_not_login_first_step));
        }
        
        // isRiding 0 means no ride: the shortcuts are shown and the back entry is hidden. 1 and 2
        // choose the single- or group-ride label, and any nonzero value hides the shortcuts.
        if (SingleManager.isRiding == 0) {
        	linearLayout.setVisibility(View.VISIBLE);
        	backRiding.setVisibility(View.GONE);
        } else {
        	linearLayout.setVisibility(View.GONE);
        	backRiding.setVisibility(View.VISIBLE);
        	if (SingleManager.isRiding == 1) {
        		backRiding.setText(getString(R.string.back_single_riding));
        	} else if (SingleManager.isRiding == 2){
        		backRiding.setText(getString(R.string.back_group_riding));
        	}
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.campaign:
                // The campaign, group and group-ride actions need a login and otherwise open
                // LoginActivity; single ride and lushu never check.
                if (accountService.isLogin()) {
                	startActivity(new Intent(getActivity(), CampaignCreateActivity.class));
                } else {
                	startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.group:
                if (accountService.isLogin()) {
            		startActivity(new Intent(getActivity(), GroupCreateActivity.class));
                } else {
                	startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.single_ride:
            	startActivity(new Intent(getActivity(), SingleRideMapActivity.class));
                break;
            case R.id.group_ride:
            	if (accountService.isLogin()) {
                    startActivity(new Intent(getActivity(), MyCampaignListActivity.class));//进入我的活动列表
                } else {
                	startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.back_riding:	
            	// These are separate ifs, but isRiding holds one value, so at most one activity
            	// starts.
            	if (SingleManager.isRiding == 1) {
            		startActivity(new Intent(getActivity(), SingleRideMapActivity.class));
            	}
            	if (SingleManager.isRiding == 2) {
            		// Group riding reopens MapActivity with SingleManager.lushuId, campaignId and
            		// groupId under the keys id, campaign_id and group_id.
            		Intent groupIntent = new Intent(getActivity(), MapActivity.class);
                	groupIntent.putExtra("id", SingleManager.lushuId);
            		groupIntent.putExtra("campaign_id", SingleManager.campaignId);
            		groupIntent.putExtra("group_id", SingleManager.groupId);
            		startActivity(groupIntent);
            	}
            	break;
            case R.id.lushu:
            	startActivity(new Intent(getActivity(), LushuCreateActivity.class));
            	break;
        }
    }
}
