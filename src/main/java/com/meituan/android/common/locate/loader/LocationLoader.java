/*
 * Support-library Loader that waits for one location from MasterLocator and delivers it, with a
 * two-stage timeout. onStartLoading registers as listener and schedules two delayed messages.
 * onLocationGot filters each LocationInfo through the LocationAdopter. The handler's timeouts
 * either flush the best adopted location or give up with null. Every delivery goes through
 * deliverResult, which caches the value and unregisters, so a later start with a non-null cache
 * returns it without querying again.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;

public class LocationLoader extends Loader<Location> implements LocationInfo.LocationInfoListener {

    private final MasterLocator masterLocator;

    private final LocationAdopter adopter;

    private final int MSG_FIRST_WAITING_TIMEOUT = 1;

    private final int MSG_SECOND_WAITING_TIMEOUT = 2;

    private final long FIRST_WAITING_TIME = 3000L;

    private final long SECOND_WAITING_TIME = 15000L;

    /**
     * Bound to the looper of the thread that builds the loader. At 3 s an adopted location is
     * delivered; otherwise stage 2 makes the next adopted one deliver at once. At 15 s null is
     * delivered.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MSG_FIRST_WAITING_TIMEOUT:
                if (adoptedLocation != null) {
                    deliverResult(adoptedLocation);
                } else {
                    waitingStage = 2;
                }
                break;
            case MSG_SECOND_WAITING_TIMEOUT:
                deliverResult(null);
                break;
            default:
                break;
            }
        }
    };

    /**
     * 1 while waiting for a good-enough location; 2 after the first timeout passed with nothing
     * adopted.
     */
    private int waitingStage;

    /**
     * Latest location accepted by adopt, kept for the first timeout; reset on each fresh start.
     */
    private Location adoptedLocation;

    private Location cachedLocation;

    public LocationLoader(Context context, MasterLocator masterLocator, LocationAdopter adopter) {
        super(context);
        this.masterLocator = masterLocator;
        this.adopter = adopter;
    }

    @Override
    protected void onStartLoading() {
        // Example: a location adopted but not good enough at 1 s is delivered at 3 s. With nothing
        // adopted by 3 s, one adopted at 7 s is delivered at 7 s. With none by 15 s the result is
        // null, and a null cache starts a fresh wait next time.
        if (cachedLocation == null) {
            waitingStage = 1;
            adoptedLocation = null;
            masterLocator.addListener(this, false);
            handler.sendEmptyMessageDelayed(MSG_FIRST_WAITING_TIMEOUT, FIRST_WAITING_TIME);
            handler.sendEmptyMessageDelayed(MSG_SECOND_WAITING_TIMEOUT, SECOND_WAITING_TIME);
        } else {
            deliverResult(cachedLocation);
        }
    }

    @Override
    protected void onStopLoading() {
        masterLocator.removeListener(this);
        handler.removeMessages(MSG_FIRST_WAITING_TIMEOUT);
        handler.removeMessages(MSG_SECOND_WAITING_TIMEOUT);
    }

    @Override
    public boolean onLocationGot(LocationInfo locationInfo) {
        if (adopter.adopt(locationInfo)) {
            adoptedLocation = locationInfo.location;
            if (adopter.goodEnough(locationInfo)) {
                deliverResult(locationInfo.location);
                // Returns false once a result is delivered and true while still waiting.
                return false;
            }
            if (waitingStage == 2) {
                deliverResult(locationInfo.location);
                return false;
            }
        }
        return true;
    }

    @Override
    public void deliverResult(Location data) {
        // onStopLoading afterwards removes the listener and both pending timeouts, so neither a
        // late location nor the 15 s message delivers a second result.
        cachedLocation = data;
        super.deliverResult(data);
        onStopLoading();
    }
}
