package com.solrivex.sport.model.dao;

/**
 * Cached page for the campaign_comment table: the request's key, the page as bytes and when it was stored.
 */
public class CampaignComment {

    private String uriKey;
    private byte[] data;
    private long lastModified;

    public CampaignComment() {
    }

    public CampaignComment(String uriKey, byte[] data, long lastModified) {
        this.uriKey = uriKey;
        this.data = data;
        this.lastModified = lastModified;
    }

    public String getUriKey() {
        return uriKey;
    }

    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

}
