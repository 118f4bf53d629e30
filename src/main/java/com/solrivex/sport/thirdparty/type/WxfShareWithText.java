/*
 * Wxf text entry: genShare stores the text, and share sends it as plain text to scene 1. The icon
 * and label overrides give this entry its own row, separate from the scene 0 text entry.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;

import com.solrivex.sport.R;

public class WxfShareWithText extends WxShare {

    public WxfShareWithText genShare(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void share(Activity act) {
        // 1: 微信朋友圈
        shareTextToWx(1, act);
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_pyq;
    }

    @Override
    public int getShareDes() {
        return R.string.share_friends_weixin;
    }
}
