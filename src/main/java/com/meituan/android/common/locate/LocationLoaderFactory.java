/*
 * Makes a support-library Loader that delivers Location values, configured by one of three
 * LoadStrategy values.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

public interface LocationLoaderFactory {

    /**
     * Which fixes a loader takes: normal takes a recent cached fix, refresh only a fix got after it
     * was created, useCache delivers a recent cached fix at once.
     */
    enum LoadStrategy {
        normal, refresh, useCache
    }

    Loader<Location> createLocationLoader(Context context, LoadStrategy strategy);

}
