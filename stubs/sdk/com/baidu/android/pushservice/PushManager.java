// Stand-in for the Baidu push SDK: PushManager. Plain: there is no push service here, so starting
// it goes to the log.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d("PushManager", "startWork " + apiKey);
    }
}
