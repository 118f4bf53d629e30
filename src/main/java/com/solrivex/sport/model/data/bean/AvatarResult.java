/*
 * Holds a group id and a URL as plain properties; they read 0 and null until set.
 */
package com.solrivex.sport.model.data.bean;

public class AvatarResult {

    private long groupId;
    private String url;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
