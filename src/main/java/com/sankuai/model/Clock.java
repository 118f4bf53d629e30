/*
 * Wraps System.currentTimeMillis so every time stamp comes from one call point.
 */
package com.sankuai.model;

/**
 * The one time source for cache stamps and their validity checks.
 */
public class Clock {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
