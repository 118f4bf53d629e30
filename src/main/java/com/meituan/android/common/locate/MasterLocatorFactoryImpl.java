/*
 * Creates four locators over the application context, sharing one HttpClient and one
 * LocationInfoReporter among those that take them, and wraps them in a MasterLocator.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.LocationManager;

import com.meituan.android.common.locate.locator.BaiduLocator;
import com.meituan.android.common.locate.locator.GearsLocator;
import com.meituan.android.common.locate.locator.GoogleLocator;
import com.meituan.android.common.locate.locator.SystemLocator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

/**
 * Builds the MasterLocator over GPS (shifted by the server), Gears (cell and wifi through the
 * server), Baidu and Google.
 */
public class MasterLocatorFactoryImpl implements MasterLocatorFactory {

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient) {
        // The locators outlive any activity, so they hold the application context.
        context = context.getApplicationContext();
        // A single reporter instance is passed to three locators.
        LocationInfoReporter reporter = new LocationInfoReporter();
        // List order is the order in which MasterLocator starts and stops the locators.
        List<Locator> locators = new ArrayList<Locator>();
        // Only the GPS provider of LocationManager is requested for this locator.
        locators.add(new SystemLocator((LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                httpClient, reporter, LocationManager.GPS_PROVIDER));
        locators.add(new GearsLocator(context, httpClient));
        locators.add(new BaiduLocator(reporter, context));
        locators.add(new GoogleLocator(reporter, context));
        return new MasterLocator(locators);
    }

}
