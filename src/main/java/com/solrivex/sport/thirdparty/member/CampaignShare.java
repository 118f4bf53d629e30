/*
 * Builds the share menu for a campaign. When a campaign is given, it fills the inherited list with
 * five targets in a fixed order. The Sina and Tencent targets post the campaign text with an image
 * path. The other three send "name:summary" as plain text. With a null campaign the list stays
 * empty, so showShareDialog only shows its toast.
 */
package com.solrivex.sport.thirdparty.member;

import android.app.Activity;

import com.solrivex.sport.R;
import com.solrivex.sport.model.dao.Campaign;
import com.solrivex.sport.thirdparty.type.SinaShareWithImage;
import com.solrivex.sport.thirdparty.type.SmsShare;
import com.solrivex.sport.thirdparty.type.TencentShareWithImg;
import com.solrivex.sport.thirdparty.type.WxShareWithText;
import com.solrivex.sport.thirdparty.type.WxfShareWithText;

/**
 * 活动分享
 */
public class CampaignShare extends ShareHelper {

    public CampaignShare(Activity act, Campaign campaign) {
        super(act);
        // The empty path passed below makes the Sina and Tencent targets upload the app logo as
        // their picture.
        if (campaign != null) {
            // 新浪
            shareInfoList.add(new SinaShareWithImage().genContent(campaign, ""));
            // 腾讯
            shareInfoList.add(new TencentShareWithImg().genContent(campaign, ""));
            // 微信
            shareInfoList.add(new WxShareWithText().genShare(campaign.getActivity_name() + ":" + campaign.getActivity_summary()));
            // 微信朋友圈
            shareInfoList.add(new WxfShareWithText().genShare(campaign.getActivity_name() + ":" + campaign.getActivity_summary()));
            // 短信
            shareInfoList.add(new SmsShare().genShare(campaign.getActivity_name() + ":" + campaign.getActivity_summary()));
        }
    }

    @Override
    protected String getShareTitle() {
        return activity.getString(R.string.share_to);
    }
}
