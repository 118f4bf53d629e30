// Stand-in for the Sina Weibo SDK: the app's key, redirect address and scope for a sign-in, which
// the stand-in sign-in does not need.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
