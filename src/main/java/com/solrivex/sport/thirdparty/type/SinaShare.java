/*
 * Base for Sina share entries. share either continues with a cached token or starts an SSO login.
 * The login callbacks store the returned token, expiry and uid in OauthCacheManager, then continue
 * to the same nextStep. The activity from the last share call is kept, because the callbacks
 * arrive later without one. authorizeCallBack must be fed the host's activity result so the SSO
 * handler can finish the login.
 */
package com.solrivex.sport.thirdparty.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.solrivex.sport.R;
import com.solrivex.sport.thirdparty.OauthCacheManager;

public abstract class SinaShare extends ShareType implements WeiboAuthListener {

    protected Activity activity;
    protected SsoHandler sso;

    @Override
    public void share(Activity act) {
        activity = act;
        if (isLogin(act)) {
            OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(act);
            nextStep(act, oauthCacheManager.getSinaToken());
        } else {
            ssoLogin(act);
        }
    }

    protected boolean isLogin(Activity act) {
        OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(act);
        String token = oauthCacheManager.getSinaToken();
        // A token counts only if it is non-empty and OauthCacheManager does not report the Sina
        // login as expired.
        return !TextUtils.isEmpty(token) && !oauthCacheManager.isSinaExpired();
    }

    protected void ssoLogin(Activity act) {
        sso = new SsoHandler(act, new WeiboAuth(act, "YOUR_SINA_APP_KEY", "http://www.sport-app.example/", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write"));
        // This object is the listener, so exactly one of onComplete, onWeiboException or onCancel
        // is expected to follow.
        sso.authorize(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // sso is null when this entry never started a login, for example when the cached token was
        // still valid; the result is then ignored.
        if (sso != null) {
            sso.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_sina;
    }

    @Override
    public int getShareDes() {
        return R.string.share_sina;
    }

    @Override
    public void onComplete(Bundle values) {
        try {
            OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(activity);
            oauthCacheManager.setSinaToken(values.getString("access_token"));
            // A missing or non-numeric expires_in makes parseLong throw. The catch then shows the
            // login-failure toast instead of reaching nextStep.
            oauthCacheManager.setSinaExpiresIn(Long.parseLong(values.getString("expires_in")));
            oauthCacheManager.setSinaUid(values.getString("uid"));
            oauthCacheManager.setSinaUserName("");
            nextStep(activity, values.getString("access_token"));
        } catch (Exception e) {
            // sso is set only by ssoLogin, so these toasts appear only for a login this entry
            // started.
            if (sso != null && activity != null) {
                Toast.makeText(activity, activity.getString(R.string.login_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (sso != null && activity != null) {
            Toast.makeText(activity, activity.getString(R.string.login_fail), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        if (sso != null && activity != null) {
            Toast.makeText(activity, activity.getString(R.string.login_cancel), Toast.LENGTH_LONG).show();
        }
    }

    protected abstract void nextStep(Activity act, String token);
}
