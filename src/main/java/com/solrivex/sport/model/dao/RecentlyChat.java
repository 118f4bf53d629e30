package com.solrivex.sport.model.dao;

/**
 * Entity for the recently_chat table: one row per group, keyed by the group id.
 */
public class RecentlyChat {

    private long groupId;
    private String groupAvatar;
    private String groupName;
    private String date;
    private String lastMsg;
    private boolean alreadyRead;

    public RecentlyChat(long groupId, String groupAvatar, String groupName, String date,
            String lastMsg, boolean alreadyRead) {
        this.groupId = groupId;
        this.groupAvatar = groupAvatar;
        this.groupName = groupName;
        this.date = date;
        this.lastMsg = lastMsg;
        this.alreadyRead = alreadyRead;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public boolean getAlreadyRead() {
        return alreadyRead;
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

}
