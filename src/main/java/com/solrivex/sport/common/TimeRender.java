/*
 * Formats a moment as local date text and an elapsed time as a clock count.
 */
package com.solrivex.sport.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts. getDate's text sorts as the times do, so stored dates can be ordered by it.
 */
public class TimeRender {

    public static String getDate(long time) {
        // A new SimpleDateFormat per call, because one instance cannot be shared across threads;
        // the output uses the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * An elapsed time as hours:minutes:seconds, e.g. 3725000 ms gives "01:02:05".
     */
    public static String showTimeCount(long time) {
        long seconds = time / 1000;
        // Hours do not wrap at 24: 90061000 ms is 90061 s and gives "25:01:01"; leftover
        // milliseconds are dropped.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
