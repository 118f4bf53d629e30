package com.meituan.android.common.locate.util;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.locator.BaiduLocator;
import com.meituan.android.common.locate.locator.GearsLocator;

public class LocationUtils {

    /**
     * Compared against Location.getAccuracy() in meters. The check is strict, so a reading of
     * exactly 20000 is rejected.
     */
    public static final int MAX_ACCURACY = 20000; // 20km
    /**
     * This is 600000 ms. A fix exactly ten minutes old already counts as stale.
     */
    public static final int TEN_MINUTES = 10 * 60 * 1000; // Ten minute

    /**
     * 判断一个location是否是有效的
     * @param location 需要判断的location
     * @return 判断是否有效的结果
     */
    public static boolean isValidLocation(Location location) {
        if(location == null) return false;

        // 判断是否已经超过10分钟过期时间
        boolean isFresh = System.currentTimeMillis() - location.getTime() < TEN_MINUTES;
        // 判断精度是否小于最大的精度
        boolean isAccurate = location.getAccuracy() < MAX_ACCURACY;
        // 返回精度和时间的结果
        return isFresh && isAccurate;
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     * @return true if the new Location is better than the current Location fix
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // With no current fix, any location counts as better, even a null one.
        boolean betterLocation = true;
        // 如果不存在上一个位置即currentBestLocation不存在，现在的location就是更好的
        if (currentBestLocation != null) {
            // 如果location不存在，现在的location肯定不是更好的
            if (location == null) {
                betterLocation = false;
                // Gears的定位一般定位较差 对此Gears做特殊处理
            } else if (TextUtils.equals(GearsLocator.GEARS_PROVIDER, currentBestLocation.getProvider())
                    && (TextUtils.equals(BaiduLocator.BAIDU_PROVIDER,location.getProvider())
                    || TextUtils.equals(LocationManager.NETWORK_PROVIDER,location.getProvider())
                    || TextUtils.equals(LocationManager.GPS_PROVIDER,location.getProvider()))
                    ) {
                // A "Gears" current fix is always replaced by a baidu, network or gps reading,
                // whatever their accuracies.
                betterLocation = true;
            } else {
                // 精度差，作为判断是否更优的标准
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                // The cast truncates toward zero, so 10.5 vs 11.2 gives 0 and is not better. Equal
                // accuracy keeps the current fix.
                betterLocation = accuracyDelta < 0;
            }
        }
        return betterLocation;
    }
}
