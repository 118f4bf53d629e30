/*
 * Listens for the push service's bind callback and copies the two ids it reports into static
 * BaseConfig fields, where other code reads them later.
 */
package com.solrivex.sport.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solrivex.sport.common.BaseConfig;

/**
 * Takes the push service's bind result: the channel id and user id are kept in BaseConfig, which
 * LoginReceiver uploads at login.
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // Only a zero errorCode stores the ids; a failed bind leaves any earlier values in
        // BaseConfig untouched.
        if (errorCode == 0) {
            BaseConfig.pushUserId = userId;
            BaseConfig.pushChannelId = channelId;
        }
    }
}
