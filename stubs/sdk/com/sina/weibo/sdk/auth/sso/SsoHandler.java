// Stand-in for the Sina Weibo SDK: SsoHandler, the single sign-on through the Weibo app. Plain: it
// signs in at once with an access token it makes up, valid for a day, and the user id derived
// from it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", "86400");
        values.putString("uid", String.valueOf(Math.abs((long) token.hashCode())));
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // The sign-in has already ended in authorize.
    }
}
