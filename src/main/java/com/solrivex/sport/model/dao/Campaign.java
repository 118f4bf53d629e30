/*
 * Holds one campaign's data as plain fields with getters and setters and no logic of its own.
 * CampaignDao copies every field to and from the 'campaign' table by position, binding the
 * primitives directly and the strings with bindString. The string fields start as empty strings,
 * so an object from either short constructor can be bound to the NOT NULL text columns.
 */
package com.solrivex.sport.model.dao;

public class Campaign {
    /**
     * Primary key of the campaign table. As a primitive it defaults to 0, and CampaignDao binds it
     * as is, so an object never given an id is written with key 0.
     */
    private long activity_id;

    /**
     * Held as an int but bound with bindLong and read back with getInt, a lossless round trip.
     */
    private int activity_status;

    /**
     * Each string field starts empty rather than null because CampaignDao binds them to NOT NULL
     * columns without null checks.
     */
    private String activity_name = "";

    private String activity_tag = "";

    private String activity_location = "";

    private String activity_summary = "";

    private String activity_logo = "";

    private String activity_phone = "";

    private long sponsor_user_id;

    private long activity_time;

    private long activity_lushu;

    private long activity_group_id;

    /**
     * Stored in a REAL column, so the double round-trips unchanged.
     */
    private double activity_location_longtitude;

    private double activity_location_latitude;

    /**
     * Leaves numbers at 0 and strings empty. CampaignDao builds its objects with the full
     * constructor instead.
     */
    public Campaign() {
    }

    /**
     * Sets only the key; every other field keeps its default above.
     */
    public Campaign(long activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Parameter order matches the table's column order, which CampaignDao.readEntity relies on
     * when it passes cursor values by position. Unlike the defaults, any string passed here may be
     * null.
     */
    public Campaign(long activity_id, int activity_status, String activity_name,
            String activity_tag, String activity_location, String activity_summary,
            String activity_logo, String activity_phone, long sponsor_user_id,
            long activity_time, long activity_lushu, long activity_group_id,
            double activity_location_longtitude, double activity_location_latitude) {
        this.activity_id = activity_id;
        this.activity_status = activity_status;
        this.activity_name = activity_name;
        this.activity_tag = activity_tag;
        this.activity_location = activity_location;
        this.activity_summary = activity_summary;
        this.activity_logo = activity_logo;
        this.activity_phone = activity_phone;
        this.sponsor_user_id = sponsor_user_id;
        this.activity_time = activity_time;
        this.activity_lushu = activity_lushu;
        this.activity_group_id = activity_group_id;
        this.activity_location_longtitude = activity_location_longtitude;
        this.activity_location_latitude = activity_location_latitude;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_name() {
        return activity_name;
    }

    /**
     * Accepts null, which would make a later CampaignDao bind of this object fail; the same holds
     * for the other string setters and the full constructor.
     */
    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_tag() {
        return activity_tag;
    }

    public void setActivity_tag(String activity_tag) {
        this.activity_tag = activity_tag;
    }

    public String getActivity_location() {
        return activity_location;
    }

    public void setActivity_location(String activity_location) {
        this.activity_location = activity_location;
    }

    public String getActivity_summary() {
        return activity_summary;
    }

    public void setActivity_summary(String activity_summary) {
        this.activity_summary = activity_summary;
    }

    public String getActivity_logo() {
        return activity_logo;
    }

    public void setActivity_logo(String activity_logo) {
        this.activity_logo = activity_logo;
    }

    public String getActivity_phone() {
        return activity_phone;
    }

    public void setActivity_phone(String activity_phone) {
        this.activity_phone = activity_phone;
    }

    public long getSponsor_user_id() {
        return sponsor_user_id;
    }

    public void setSponsor_user_id(long sponsor_user_id) {
        this.sponsor_user_id = sponsor_user_id;
    }

    public long getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(long activity_time) {
        this.activity_time = activity_time;
    }

    public long getActivity_lushu() {
        return activity_lushu;
    }

    public void setActivity_lushu(long activity_lushu) {
        this.activity_lushu = activity_lushu;
    }

    public long getActivity_group_id() {
        return activity_group_id;
    }

    public void setActivity_group_id(long activity_group_id) {
        this.activity_group_id = activity_group_id;
    }

    public double getActivity_location_longtitude() {
        return activity_location_longtitude;
    }

    public void setActivity_location_longtitude(double activity_location_longtitude) {
        this.activity_location_longtitude = activity_location_longtitude;
    }

    public double getActivity_location_latitude() {
        return activity_location_latitude;
    }

    public void setActivity_location_latitude(double activity_location_latitude) {
        this.activity_location_latitude = activity_location_latitude;
    }

}
