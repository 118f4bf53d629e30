/*
 * Fills an upload payload with operating system, hardware, screen, network and carrier fields,
 * reading the screen, network and operator anew on each call to process.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.util.Map;

/**
 * Adds the device fields to every upload. The network is read at upload time, since it changes.
 */
public class DeviceInfoInterceptor implements AnalyseInterceptor {

    private final Context mContext;

    public DeviceInfoInterceptor(Context context) {
        // Holds the application context so the interceptor does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    @Override
    public void process(Map<String, Object> map) {
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("brand", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Width comes first, as the current display reports it, so one device gives e.g. 1080*1920
        // in portrait and 1920*1080 in landscape.
        map.put("screen", metrics.widthPixels + "*" + metrics.heightPixels);
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        map.put("network", info == null ? "" : info.getTypeName());
        map.put("operator", ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
    }

}
