/*
 * Holds a version-check answer in three fields that have no setters or constructor, so they stay
 * null unless filled by field-level deserialization.
 */
package com.solrivex.sport.model.data.bean;

/**
 * Answer of the open API's checkVersion: the newest version name, where to download it and what
 * changed.
 */
public class CheckVersionResult {

    private String version;
    private String url;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
