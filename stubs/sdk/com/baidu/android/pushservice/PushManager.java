// Stand-in for the Baidu push SDK: PushManager. There is no push service here: starting it binds
// at once with ids it makes up and hands the bind result to the app's PushMessageReceiver (the
// receiver in the manifest for ACTION_RECEIVE). No push is ever delivered.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String METHOD_BIND = "method_bind";

    /**
     * loginType is ignored in this stub, whereas the SDK reads it to tell what kind of key apiKey
     * is.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d("PushManager", "startWork " + apiKey);
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra("method", METHOD_BIND);
        intent.putExtra("error_msg", 0);
        intent.putExtra("app_id", apiKey);
        intent.putExtra("user_id", String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE));
        intent.putExtra("channel_id", String.valueOf(UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE));
        intent.putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
