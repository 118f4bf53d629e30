/*
 * Data holder for one Lushu record: ids, a creation time and a use count as longs, a nested
 * LushuContent, and the distance and the start and end location names as strings. Setters store
 * values unchecked, and no field is derived from another.
 */
package com.solrivex.sport.model.data.bean;

public class Lushu {

    /**
     * Unset long fields read 0, and the reference fields read null.
     */
    private long lushu_id;

    private long lushu_create_date;

    private long lushu_used_count;

    private long user_id;

    /**
     * This field is a nested object, so a mapper such as Jackson reads its key as an object
     * holding a path list, not as a scalar.
     */
    private LushuContent lushu_content;

    /**
     * The distance is a string, not a number; this bean does no conversion, so any numeric use
     * needs parsing elsewhere.
     */
    private String lushu_distance;

    private String lushu_start_location_name;

    private String lushu_end_location_name;

    public void setLushu_start_location_name(String lushu_start_location_name) {
        this.lushu_start_location_name = lushu_start_location_name;
    }

    public String getLushu_start_location_name() {
        return lushu_start_location_name;
    }

    public void setLushu_end_location_name(String lushu_end_location_name) {
        this.lushu_end_location_name = lushu_end_location_name;
    }

    public String getLushu_end_location_name() {
        return lushu_end_location_name;
    }

    public void setLushu_distance(String lushu_distance) {
        this.lushu_distance = lushu_distance;
    }

    public String getLushu_distance() {
        return lushu_distance;
    }

    public void setLushu_content(LushuContent lushu_content) {
        this.lushu_content = lushu_content;
    }

    public LushuContent getLushu_content() {
        return lushu_content;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setLushu_id(long lushu_id) {
        this.lushu_id = lushu_id;
    }

    public long getLushu_id() {
        return lushu_id;
    }

    public void setLushu_create_date(long lushu_create_date) {
        this.lushu_create_date = lushu_create_date;
    }

    public long getLushu_create_date() {
        return lushu_create_date;
    }

    public void setLushu_used_count(long lushu_used_count) {
        this.lushu_used_count = lushu_used_count;
    }

    public long getLushu_used_count() {
        return lushu_used_count;
    }
}
