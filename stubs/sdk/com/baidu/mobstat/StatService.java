// Stand-in for the Baidu statistics SDK: StatService, which counts page views. Plain: the views go
// to the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void onResume(Context context) {
        Log.d("StatService", "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d("StatService", "pause " + context.getClass().getName());
    }
}
