/*
 * Data holder for one comment with plain getters and setters: ids and a time as longs, names,
 * avatar and text as strings, a floor id, and three from_floor fields. Setters store values
 * unchecked, so unset longs read 0 and strings read null.
 */
package com.solrivex.sport.model.data.bean;

public class Comment {

    /**
     * Accessor names repeat the field names, so a getter/setter-based mapper such as Jackson sees
     * property names equal to the fields, e.g. setFrom_floor_id maps to from_floor_id. Renaming an
     * accessor renames that property.
     */
    private long activity_comment_id;

    private long activity_id;

    private long from_user_id;

    private long comment_time;

    private String from_user_name;

    /**
     * The spelling avatr appears in both the field and its accessors, so a matching property name
     * keeps it too.
     */
    private String from_user_avatr;

    private String content;

    private long floor_id;

    /**
     * Nothing here links from_floor_id to floor_id or checks that the from_floor content and user
     * name go with it.
     */
    private long from_floor_id;

    private String from_floor_content;

    private String from_floor_user_name;

    public void setFrom_floor_user_name(String from_floor_user_name) {
        this.from_floor_user_name = from_floor_user_name;
    }

    public String getFrom_floor_user_name() {
        return from_floor_user_name;
    }

    public String getFrom_floor_content() {
        return from_floor_content;
    }

    public void setFrom_floor_content(String from_floor_content) {
        this.from_floor_content = from_floor_content;
    }

    public void setFrom_floor_id(long from_floor_id) {
        this.from_floor_id = from_floor_id;
    }

    public long getFrom_floor_id() {
        return from_floor_id;
    }

    public void setFloor_id(long floor_id) {
        this.floor_id = floor_id;
    }

    public long getFloor_id() {
        return floor_id;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public long getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(long from_user_id) {
        this.from_user_id = from_user_id;
    }

    public long getActivity_comment_id() {
        return activity_comment_id;
    }

    public void setActivity_comment_id(long activity_comment_id) {
        this.activity_comment_id = activity_comment_id;
    }

    public long getComment_time() {
        return comment_time;
    }

    public void setComment_time(long comment_time) {
        this.comment_time = comment_time;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public void setFrom_user_name(String from_user_name) {
        this.from_user_name = from_user_name;
    }

    public String getFrom_user_avatr() {
        return from_user_avatr;
    }

    public void setFrom_user_avatr(String from_user_avatr) {
        this.from_user_avatr = from_user_avatr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
