/*
 * Base for Tencent share entries. share calls nextStep with the cached token and openid when both
 * are present and not expired. Otherwise it opens OauthLogin for a result, with type
 * tencent_weibo. The login result comes back to the calling activity's onActivityResult with
 * request code 1.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solrivex.sport.R;
import com.solrivex.sport.thirdparty.OauthCacheManager;
import com.solrivex.sport.thirdparty.OauthLogin;

public abstract class TencentShare extends ShareType {

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_tencent;
    }

    @Override
    public int getShareDes() {
        return R.string.share_tencent;
    }

    @Override
    public void share(Activity act) {
        if (isLogin(act)) {
            OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(act);
            nextStep(act, oauthCacheManager.getTencentWeiboToken(), oauthCacheManager.getTencentWeiboOpenId());
        } else {
            tencentLogin(act);
        }
    }

    protected boolean isLogin(Activity act) {
        OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(act);
        String token = oauthCacheManager.getTencentWeiboToken();
        String openId = oauthCacheManager.getTencentWeiboOpenId();
        // All three conditions must hold; a token without an openid still counts as logged out.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId) && !oauthCacheManager.isTencentWeiboExpired();
    }

    protected void tencentLogin(Activity act) {
        Intent intent = new Intent(act, OauthLogin.class);
        intent.putExtra("type", "tencent_weibo");
        act.startActivityForResult(intent, 1);
    }

    protected abstract void nextStep(Activity act, String token, String openId);
}
