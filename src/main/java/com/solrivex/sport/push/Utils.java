/*
 * Offers one helper that reads a string value from the application's manifest meta-data.
 */
package com.solrivex.sport.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * A meta-data value of the application in the manifest, or null when there is none.
     */
    public static String getMetaValue(Context context, String metaKey) {
        // The lookup uses the app's own package name; if it is not found, the result is null, the
        // same as for a missing key.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null both for a missing key and for a value that is not a
            // String, such as a meta-data entry the manifest parser stored as a number.
            return metaData == null ? null : metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
