/*
 * Holds one sport message as plain fields with getters and setters and no logic of its own: the
 * fifteen values are filled from a database row or from JSON, and read back out when the message
 * is stored or broadcast. The only rules it keeps are the empty-string defaults on the text fields
 * and the two long ids, which default to 0 when never set.
 */
package com.solrivex.sport.model.dao;

/**
 * Entity for the sport_message table, also sent through broadcasts as Gson JSON. The fields
 * follow SportMessageDao's column order, 0 to 14.
 */
public class SportMessage {

    /**
     * Strings default to empty: every column is NOT NULL and bindString rejects null, and a
     * message property that is absent keeps this default.
     */
    private String messageId = "";
    private String messageType = "";
    private String messageRange = "";
    /**
     * Primitive longs, so an absent group or user id reads as 0 rather than null.
     */
    private long groupId;
    private long userId;
    private String level = "";
    private String groupName = "";
    private String userName = "";
    private String userAvatar = "";
    private String groupAvatar = "";
    private String date = "";
    private String msg = "";
    private String voiceLength = "";
    private String voiceName = "";
    private String voiceUrl = "";

    /**
     * Gson calls a no-arg constructor when one exists, so the field initializers run and a
     * property missing from the JSON keeps its "" or 0 default.
     */
    public SportMessage() {
    }

    /**
     * Assigns every argument unchanged, so a null passed here replaces the "" default, and the
     * argument order must match the column order 0 to 14.
     */
    public SportMessage(String messageId, String messageType, String messageRange, long groupId,
            long userId, String level, String groupName, String userName, String userAvatar,
            String groupAvatar, String date, String msg, String voiceLength, String voiceName,
            String voiceUrl) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.messageRange = messageRange;
        this.groupId = groupId;
        this.userId = userId;
        this.level = level;
        this.groupName = groupName;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.groupAvatar = groupAvatar;
        this.date = date;
        this.msg = msg;
        this.voiceLength = voiceLength;
        this.voiceName = voiceName;
        this.voiceUrl = voiceUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Setters store what they are given, null included; a null set here is not turned back into
     * "".
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageRange() {
        return messageRange;
    }

    public void setMessageRange(String messageRange) {
        this.messageRange = messageRange;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
