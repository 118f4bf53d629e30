/*
 * Wx text entry: genShare stores the text, and share sends that content as plain text to scene 0.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;

public class WxShareWithText extends WxShare {

    public WxShareWithText genShare(String content) {
        this.content = content;
        return this;
    }

    @Override
    public void share(Activity act) {
        // 0: 微信会话
        shareTextToWx(0, act);
    }
}
