/*
 * Contract for a fix source: start and stop control it, and setListener names the callback it
 * reports to.
 */
package com.meituan.android.common.locate;

import android.location.Location;

/**
 * One source of fixes. MasterLocator starts and stops it and listens for its fixes.
 */
public interface Locator {

    interface LocationListener {
        /**
         * @param location the fix, or null when the source got none
         */
        void onLocationGot(Location location);
    }

    void start();

    void stop();

    void setListener(LocationListener listener);

}
