/*
 * Maps each LoadStrategy to a LocationAdopter and builds a LocationLoader over the shared
 * MasterLocator with it, so all loaders draw fixes from one locator set.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.LocationAdopter;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.loader.strategy.Normal;
import com.meituan.android.common.locate.loader.strategy.Refresh;
import com.meituan.android.common.locate.loader.strategy.UseCache;

public class LocationLoaderFactoryImpl implements LocationLoaderFactory {

    private final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        // One MasterLocator serves every loader this factory creates.
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy) {
        LocationAdopter adopter;
        switch (strategy) {
        case refresh:
            adopter = new Refresh();
            break;
        case useCache:
            adopter = new UseCache();
            break;
        // Covers normal; a null strategy throws NullPointerException at the switch.
        default:
            adopter = new Normal();
            break;
        }
        return new LocationLoader(context, masterLocator, adopter);
    }

}
