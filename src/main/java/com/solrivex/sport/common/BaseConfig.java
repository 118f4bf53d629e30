/*
 * Gathers app version, distribution channel and sub-channel, screen metrics, network type and
 * operator, SIM identifiers and the Wi-Fi MAC address into public static fields. initBaseConfig
 * must run once with a Context before those fields, dp2px or getNetwork are used; until then the
 * strings are null (the push ids empty) and the numbers zero. Both channels are read from the
 * names of marker entries packed inside the installed APK, and getNetwork condenses the stored
 * network type and subtype into one label.
 */
package com.solrivex.sport.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BaseConfig {
    public static String versionName;
    public static int versionCode;

    public static String pushUserId = "";
    public static String pushChannelId = "";

    public static String channel;
    public static String subChannel;

    public static String networkType;
    public static String networkSubtype;
    public static String networkOperator;

    public static String iccid;
    public static String imsi;

    public static String mac;

    public static int width;
    public static int height;
    public static int densityDpi;
    public static float density;

    public static final void initBaseConfig(Context context) {
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            // If the package lookup fails, versionName and versionCode keep their previous values
            // and the rest of the setup still runs.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        channel = getChannel(context);
        subChannel = getSubChannel(context);
        initDisplay(context);
        initNetwork(context);
        initImsi(context);
        initMac(context);
    }

    private static String getChannel(Context context) {
        return getChannel(context, "META-INF/mtchannel");
    }

    private static String getSubChannel(Context context) {
        return getChannel(context, "META-INF/mtsubchannel");
    }

    /**
     * Finds the first APK entry whose name starts with the given prefix and
     * returns the part after the first underscore, or "jenkins" if none.
     */
    private static String getChannel(Context context, String prefix) {
        // sourceDir is the path of the installed APK, which is opened as a zip just to scan its
        // entry names.
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry in the zip's order is used; the mtsubchannel
                // prefix does not start with the mtchannel one, so the two lookups never pick each
                // other's entry.
                if (entryName.startsWith(prefix)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the zip even when reading its entries throws.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The value is the text between the first and second underscore: an entry named
        // META-INF/mtchannel_abc_2 yields abc. With no match ret stays empty, splits into one
        // element, and the default is returned; an entry without an underscore gives the default
        // too.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return split[1];
        }
        return "jenkins";
    }

    public static void initDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        densityDpi = metrics.densityDpi;
    }

    public static int dp2px(int dp) {
        // The cast truncates toward zero: at density 1.5, 5 dp gives 7 px. Before initDisplay has
        // run, density is 0 and every result is 0.
        return (int) (dp * density);
    }

    public static void initNetwork(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // With no active network both fields become empty strings rather than null.
        networkType = info == null ? "" : info.getTypeName();
        networkSubtype = info == null ? "" : info.getSubtypeName();

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkOperator = manager.getNetworkOperatorName();
    }

    private static void initMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mac = wifiInfo.getMacAddress();
        if (mac != null) {
            // Colons are stripped and letters upper-cased, so six colon-separated pairs become
            // twelve upper-case hex digits.
            mac = mac.replaceAll(":", "").toUpperCase();
        }
    }

    private static void initImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        iccid = tm.getSimSerialNumber();
        imsi = tm.getSubscriberId();
    }

    public static String getSoundDirectory(Context context) {
        // The trailing slash lets callers append a file name directly. Without external storage
        // the app's own cache is used.
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath() + "/";
    }

    public static String getNetwork() {
        String net;
        // For mobile connections the subtype name is the more specific label, so it is preferred
        // when present; any other type is returned unchanged, including null before initNetwork
        // has run.
        if ("MOBILE".equals(networkType)) {
            if (TextUtils.isEmpty(networkSubtype)) {
                net = networkType;
            } else {
                net = networkSubtype;
            }
        } else {
            net = networkType;
        }
        return net;
    }
}
