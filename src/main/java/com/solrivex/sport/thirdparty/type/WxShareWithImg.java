/*
 * Wx image entry for scene 0: it shares the bitmap set by the share menus, or shows the error
 * toast when none was set.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;

public class WxShareWithImg extends WxShare {

    @Override
    public void share(Activity act) {
        if (bitmap == null) {
            showErrorToast(act);
        } else {
            // 0: 微信会话
            shareImgToWx(0, act);
        }
    }
}
