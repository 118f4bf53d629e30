/*
 * Holds one latitude and longitude as doubles, read only through getters; both are 0.0 until
 * filled.
 */
package com.solrivex.sport.model.data.bean;

/**
 * One point of a lushu path.
 */
public class Loc {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
