/*
 * Builds ACTION_VIEW intents whose data URI uses the class's default scheme and host, a path
 * naming the target screen and query parameters, and stores or reads a backUri string extra. Both
 * createUri overloads build the same base; the varargs form takes alternating keys and values, the
 * map form takes pairs directly. checkPath compares by substring against a URI built from a path
 * alone.
 */
package com.solrivex.sport.common;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class UriUtils {
    public static final String DEFAULT_SCHEME = "meituanmovie";
    public static final String DEFAULT_HOST = "www.meituan.com";
    public static final String BACK_URI = "backUri";

    public static Intent createMovieDetailIntent(long id, String nm) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The id is turned into text first because every query value passes through the String
        // varargs.
        intent.setData(createUri("movie", "id", String.valueOf(id), "nm", nm));
        return intent;
    }

    public static Intent createMineIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("mine"));
        return intent;
    }

    public static Intent createVideoListIntent(long id, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("videolist", "id", String.valueOf(id), "name", name));
        return intent;
    }

    public static Intent createVideoPlayIntent(String nm, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("video", "nm", nm, "url", url));
        return intent;
    }

    public static Intent createSeatInfoIntent(long showId, String scheduleDate, String cinemaName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("reserve", "showId", String.valueOf(showId), "scheduleDate", scheduleDate, "cinemaName", cinemaName));
        return intent;
    }

    public static Intent createStillGridIntent(long id, String name, String entrance) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("photos", "id", String.valueOf(id), "nm", name, "entrance", entrance));
        return intent;
    }

    public static Intent createOrderDetailIntent(long orderId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("mine/orderlist/seatorder", "oid", String.valueOf(orderId)));
        return intent;
    }

    public static Intent createCinemaOfMovieIntent(long movieId, String movieNm, String cinemaIds) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("movie_schedule", "id", String.valueOf(movieId), "nm", movieNm, "index", cinemaIds));
        return intent;
    }

    public static Intent createShowIntent(Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(createUri("cinema", params));
        return intent;
    }

    /**
     * 检查uri是否包含path路径
     */
    public static boolean checkPath(String uri, String path) {
        return uri.contains(createUri(path).toString());
    }

    /**
     * 增加一个参数 backUri，传递回退的url
     */
    public static Intent appendBackUri(Intent intent, String backUri) {
        intent.putExtra(BACK_URI, backUri);
        return intent;
    }

    /**
     * 获取backUri
     */
    public static Uri getBackUri(Intent intent) {
        // Returns null when no backUri extra was set, so callers must check before using the
        // result.
        return intent.hasExtra(BACK_URI) ? Uri.parse(intent.getStringExtra(BACK_URI)) : null;
    }

    /**
     * 接收参数必须为偶数，key,value交替
     */
    public static Uri createUri(String path, String... params) {
        Uri.Builder builder = new Uri.Builder();
        // appendEncodedPath takes the path as given, so the slashes in mine/orderlist/seatorder
        // become separate segments and reserved characters must already be encoded; query values,
        // by contrast, are encoded by appendQueryParameter.
        builder.scheme(DEFAULT_SCHEME).authority(DEFAULT_HOST).appendEncodedPath(path);
        // Called with a path only, the varargs arrive as an empty array, so the loop adds no
        // parameters.
        if (params != null) {
            int size = params.length;
            // An odd count is rejected before any parameter is added: ("id", "7", "nm") throws,
            // while ("id", "7", "nm", "x") gives ?id=7&nm=x.
            if (size % 2 != 0) {
                throw new IllegalArgumentException("params size must be even number");
            }
            for (int i = 0; i < size; i = i + 2) {
                builder.appendQueryParameter(params[i], params[i + 1]);
            }
        }

        return builder.build();
    }

    public static Uri createUri(String path, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(DEFAULT_SCHEME).authority(DEFAULT_HOST).appendEncodedPath(path);
        if (params != null) {
            // Parameters follow the map's iteration order, so a HashMap gives no fixed order in
            // the query string.
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
        }

        return builder.build();
    }
}
