/*
 * Holds the state of the current ride in static fields: route, campaign and group ids, start and
 * end times, elapsed time, speed, distance, one shared Timer and the map display settings. The
 * static getters and setters read and write that single shared state. stop() cancels the timer and
 * resets the ride and map fields to their start values, leaving isBackRemind and locationType as
 * they are. uploadLocation sends a coordinate pair through a background task.
 */
package com.solrivex.sport.common;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.model.Request;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.model.data.UploadLocationRequest;

import java.util.Timer;

public class SingleManager {

    public static boolean isBackRemind = false;
    public static long lushuId = 0;
    public static long campaignId = 0;
    /*
     * 当前组id
     */
    public static long groupId = 0;
    public static int isRiding = 0;
    public static long startTime;
    public static long endTime;
    public static long times;
    public static double speed;
    public static double distance;
    public static Timer timer;
    public static boolean trafficOn = false;

    public static int mapType = 1;
    public static boolean isFirstEnterMap = true;

    public static int locationType = 3;

    /**
     * The timer is cancelled first so nothing it has scheduled keeps running once the ride state
     * is cleared.
     */
    public static void stop() {
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot take new tasks, so the field is also nulled and
            // the next getTimer call builds a fresh one.
            timer = null;
        }
        times = 0;
        speed = 0;
        distance = 0;
        startTime = 0;
        endTime = 0;
        isRiding = 0;
        lushuId = 0;
        campaignId = 0;
        groupId = 0;
        trafficOn = false;
        mapType = 1;
        isFirstEnterMap = true;
    }
    
    /*
     * 获取当前地图模式
     */
    public static int getMapType() {
        return mapType;
    }

    /*
     * 设置当前地图模式
     */
    public static void setMapType(int mapType) {
        SingleManager.mapType = mapType;
    }

    /*
     * 当前是否第一次进入地图
     */
    public static boolean isFirstEnterMap() {
        return isFirstEnterMap;
    }

    /*
     * 设置当前是第一次进入地图
     */
    public static void setFirstEnterMap(boolean isFirstEnterMap) {
        SingleManager.isFirstEnterMap = isFirstEnterMap;
    }


    public static int getLocationType() {
        return locationType;
    }

    public static void setLocationType(int locationType) {
        SingleManager.locationType = locationType;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getEndTime() {
        return endTime;
    }

    public static Timer getTimer() {
        // Reuses the shared Timer, creating one on first use or after stop() has cleared it.
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    public static long getTimes() {
        return times;
    }

    public static double getDistance() {
        return distance;
    }

    public static double getSpeed() {
        return speed;
    }

    public static void setDistance(double _distance) {
        distance = _distance;
    }

    public static void setTimes(long _times) {
        times = _times;
    }

    public static void setSpeed(double _speed) {
        speed = _speed;
    }

    /**
     * Replaces the shared Timer without cancelling the previous one, so the caller must stop the
     * old Timer if its tasks should end.
     */
    public static void setTimer(Timer _timer) {
        timer = _timer;
    }

    public static boolean isTrafficOn() {
        return trafficOn;
    }

    public static void setTrafficOn(boolean trafficOn) {
        SingleManager.trafficOn = trafficOn;
    }


    /**
     * Context is supplied by the injector through this constructor; locationService is set by
     * field injection once the object has been constructed.
     */
    @Inject
    public SingleManager(Context context) {
        this.context = context;
    }

    public Context context;

    @Inject
    private LocationService locationService;

    /**
     * The coordinates are captured as finals for the anonymous task, whose doLoadData runs the
     * request with Request.Origin.NET; the returned Boolean is not examined here.
     */
    public static void uploadLocation(final double latitude, final double longitude) {
        new AbstractModelAsyncTask<Boolean>() {
            @Override
            protected Boolean doLoadData() throws Exception {
                return new UploadLocationRequest(latitude, longitude).execute(Request.Origin.NET);
            }
        }.exe();
    }
}
