/*
 * Locators report to onLocationGot, where a fix that is valid and not beaten by the current best
 * becomes both the run's best and the kept fix and goes to every listener, any that answer false
 * being removed. addListener and removeListener start the locators on the first active listener
 * and stop them once no active one remains.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.util.LocationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs its locators while at least one active listener is registered, keeps the best fix and
 * hands each new best fix to every listener.
 */
public class MasterLocator implements Locator.LocationListener {

    private final List<Locator> locators;

    /**
     * Each listener mapped to its passive flag.
     */
    private final Map<LocationInfo.LocationInfoListener, Boolean> listeners = new HashMap<LocationInfo.LocationInfoListener, Boolean>();

    private boolean running;

    /**
     * The best fix since locating last started; a fix is handed on only when it beats this one
     * (by LocationUtils) or this one has gone stale.
     */
    private Location bestLocation;

    /**
     * The last fix handed on, kept across runs for listeners added later.
     */
    private Location cachedLocation;

    /**
     * Set together with cachedLocation and shared by every LocationInfo built from that fix.
     */
    private long cachedLocationGotTime;

    public MasterLocator(List<Locator> locators) {
        this.locators = locators;
        for (Locator locator : locators) {
            // Every locator reports to this one object, so onLocationGot sees fixes from all
            // sources mixed together.
            locator.setListener(this);
        }
    }

    /**
     * The listener first gets the kept fix, if any, as a cached LocationInfo.
     *
     * @param passive true to only hear the fixes other listeners cause, without starting the
     *                locators; false to have them run until this listener is removed
     */
    public void addListener(LocationInfo.LocationInfoListener listener, boolean passive) {
        if (cachedLocation != null
                && !listener.onLocationGot(new LocationInfo(cachedLocation, true, cachedLocationGotTime))) {
            return;
        }
        // Adding the same listener again only replaces its passive flag.
        listeners.put(listener, passive);
        if (!passive && !running) {
            running = true;
            // Cleared so the first fix of a new run is accepted whatever the previous run held;
            // cachedLocation is kept.
            bestLocation = null;
            for (Locator locator : locators) {
                locator.start();
            }
        }
    }

    public void removeListener(LocationInfo.LocationInfoListener listener) {
        listeners.remove(listener);
        // containsValue(false) looks for any active listener; e.g. with one active and one passive
        // listener, removing the active one stops the locators although the passive one stays
        // registered.
        if (running && !listeners.containsValue(false)) {
            running = false;
            for (Locator locator : locators) {
                locator.stop();
            }
        }
    }

    @Override
    public void onLocationGot(Location location) {
        // A stale best fix no longer holds back a newer one.
        if (!LocationUtils.isValidLocation(location) || LocationUtils.isValidLocation(bestLocation)
                && !LocationUtils.isBetterLocation(location, bestLocation)) {
            return;
        }
        bestLocation = location;
        cachedLocation = location;
        cachedLocationGotTime = System.currentTimeMillis();
        // A copy, since listeners may remove themselves while being called.
        for (LocationInfo.LocationInfoListener listener : new ArrayList<LocationInfo.LocationInfoListener>(listeners.keySet())) {
            if (!listener.onLocationGot(new LocationInfo(location, false, cachedLocationGotTime))) {
                // This may stop the locators in the middle of the loop if the listener was the
                // last active one.
                removeListener(listener);
            }
        }
    }

}
