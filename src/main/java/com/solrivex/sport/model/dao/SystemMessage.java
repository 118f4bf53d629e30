/*
 * Plain holder for one system_message row: an id, seven optional texts, a read flag and the answer
 * state, with getters and setters and no logic of its own. SystemMessageDao fills it column by
 * column when reading a row and writes its id back after an insert.
 */
package com.solrivex.sport.model.dao;

/**
 * Entity for the system_message table: inquiries and notices from system senders. id is boxed
 * so a new row is inserted with a null id and gets the next rowid. The text fields may be null.
 */
public class SystemMessage {

    /**
     * Stays null on a new message until SystemMessageDao.updateKeyAfterInsert sets it to the rowid
     * of the inserted row.
     */
    private Long id;
    private String messageType;
    private String body;
    private String inquiryMsgId;
    private String button;
    private String name;
    private String avatar;
    private String date;
    /**
     * False until set; the DAO stores it as 1 or 0 in a NOT NULL column.
     */
    private boolean alreadyRead;

    /**
     * 0 = not answered yet, 1 and 2 = the two answers.
     */
    private int result;

    public SystemMessage() {
    }

    /**
     * Arguments follow column order 0 to 9, the order in which SystemMessageDao.readEntity passes
     * cursor values.
     */
    public SystemMessage(Long id, String messageType, String body, String inquiryMsgId,
            String button, String name, String avatar, String date, boolean alreadyRead,
            int result) {
        this.id = id;
        this.messageType = messageType;
        this.body = body;
        this.inquiryMsgId = inquiryMsgId;
        this.button = button;
        this.name = name;
        this.avatar = avatar;
        this.date = date;
        this.alreadyRead = alreadyRead;
        this.result = result;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getInquiryMsgId() {
        return inquiryMsgId;
    }

    public void setInquiryMsgId(String inquiryMsgId) {
        this.inquiryMsgId = inquiryMsgId;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getAlreadyRead() {
        return alreadyRead;
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
