/*
 * Reads the package name and version once at construction and writes the same three values into
 * every payload passed to process.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.util.Map;

/**
 * Adds the app's package and version to every upload.
 */
public class AppInfoInterceptor implements AnalyseInterceptor {

    private final String mPackageName;

    /**
     * Null when the package lookup fails; process then puts a null value under app_version.
     */
    private String mVersionName;

    /**
     * Zero when the package lookup fails.
     */
    private int mVersionCode;

    public AppInfoInterceptor(Context context) {
        mPackageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mPackageName, 0);
            mVersionName = packageInfo.versionName;
            mVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The version stays null and 0.
        }
    }

    @Override
    public void process(Map<String, Object> map) {
        // Keys of these names already in the map are overwritten.
        map.put("app", mPackageName);
        map.put("app_version", mVersionName);
        map.put("app_version_code", mVersionCode);
    }

}
