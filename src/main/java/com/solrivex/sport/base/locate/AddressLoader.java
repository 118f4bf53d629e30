/*
 * Geocodes one fixed Location into an address on a background thread through the Loader framework,
 * using the GeoCoder from the RoboGuice injector. Each delivered result is cached, so a restart
 * hands it back instead of looking it up again.
 */
package com.solrivex.sport.base.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ConcurrentTaskLoader;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoder;

import java.io.IOException;

import roboguice.RoboGuice;

public class AddressLoader extends ConcurrentTaskLoader<AddressResult> {
    private AddressResult address;
    private final GeoCoder geoCoder;
    private final Location location;

    public AddressLoader(Context context, Location location) {
        super(context);
        geoCoder = RoboGuice.getInjector(context).getInstance(GeoCoder.class);
        this.location = location;
    }

    @Override
    protected void onStartLoading() {
        // Only a non-null result counts as cached, so a null from a failed lookup is retried on
        // every start.
        if (address != null) {
            deliverResult(address);
        } else {
            forceLoad();
        }
    }

    @Override
    public AddressResult loadInBackground() {
        // Stays null when the lookup throws an IOException, so callers get null rather than an
        // error.
        AddressResult result = null;
        try {
            result = geoCoder.getAddress(location);
        } catch (IOException e) {
            // Ignore IOExceptions, just return null
        }
        return result;
    }

    @Override
    public void deliverResult(AddressResult data) {
        if (!isReset()) {
            address = data;
            super.deliverResult(data);
        }
    }
}
