/*
 * Carries one participant's id, name and coordinates, with no setters, so the values come from
 * deserialization; the numbers default to 0 and the name to null.
 */
package com.solrivex.sport.model.data.bean;

/**
 * Latest position of one campaign participant.
 */
public class UserPosition {

    private long userID;
    private String userName;
    private double latitude;
    private double longitude;

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
