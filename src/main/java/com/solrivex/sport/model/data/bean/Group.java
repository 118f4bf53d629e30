/*
 * Data holder for one group with plain getters and setters: ids, name, summary, avatar, a validity
 * flag, location, members, dates, a member count and a distance. Values are stored as given with
 * no checks, and no field is derived from another; for example, group_member_num is not computed
 * from group_member. Unset numbers read 0, the boolean reads false and strings read null.
 */
package com.solrivex.sport.model.data.bean;

public class Group {

    /**
     * Accessor names repeat the snake_case fields, so a getter/setter-based mapper such as Jackson
     * sees the same names. For the boolean, the is prefix is dropped, so isGroup_valid maps to
     * group_valid.
     */
    private long group_id;
    /**
     * group_leader is a long, while group_vice_leader and group_member are strings. Changing one
     * of these types changes what a mapper accepts for that key.
     */
    private long group_leader;


    private String group_name;
    private String group_summary;
    private String group_avatar;
    private boolean group_valid;

    private double group_location_longitude;
    private double group_location_latitude;
    private String group_location_name;

    private String group_member;
    private long group_last_active_date;

    private String group_vice_leader;
    private long group_create_date;
    private int group_member_num;
    /**
     * distance is a long, so only whole numbers can be held here.
     */
    private long distance;

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_leader(long group_leader) {
        this.group_leader = group_leader;
    }

    public long getGroup_leader() {
        return group_leader;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getDistance() {
        return distance;
    }

    public void setGroup_create_date(long group_create_date) {
        this.group_create_date = group_create_date;
    }

    public long getGroup_create_date() {
        return group_create_date;
    }

    public void setGroup_last_active_date(long group_last_active_date) {
        this.group_last_active_date = group_last_active_date;
    }

    public long getGroup_last_active_date() {
        return group_last_active_date;
    }

    public void setGroup_member_num(int group_member_num) {
        this.group_member_num = group_member_num;
    }

    public int getGroup_member_num() {
        return group_member_num;
    }

    public void setGroup_vice_leader(String group_vice_leader) {
        this.group_vice_leader = group_vice_leader;
    }

    public String getGroup_vice_leader() {
        return group_vice_leader;
    }

    public void setGroup_member(String group_member) {
        this.group_member = group_member;
    }

    public String getGroup_member() {
        return group_member;
    }

    public void setGroup_location_name(String group_location_name) {
        this.group_location_name = group_location_name;
    }

    public String getGroup_location_name() {
        return group_location_name;
    }

    public void setGroup_location_longitude(double group_location_longitude) {
        this.group_location_longitude = group_location_longitude;
    }

    public double getGroup_location_longitude() {
        return group_location_longitude;
    }

    public void setGroup_location_latitude(double group_location_latitude) {
        this.group_location_latitude = group_location_latitude;
    }

    public double getGroup_location_latitude() {
        return group_location_latitude;
    }

    public void setGroup_valid(boolean group_valid) {
        this.group_valid = group_valid;
    }

    public boolean isGroup_valid() {
        return group_valid;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_summary(String group_summary) {
        this.group_summary = group_summary;
    }

    public String getGroup_summary() {
        return group_summary;
    }
}
