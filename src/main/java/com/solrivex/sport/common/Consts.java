/*
 * Shared string constants: platform and message-type labels, two priority levels, the base URLs of
 * the two server APIs, a preferences store name and a refresh key.
 */
package com.solrivex.sport.common;

public interface Consts {
    String PLATFORM = "android";
    String VOICE = "voice";
    String TEXT = "text";
    String LEVEL_IMPORTANT = "important";
    String LEVEL_NORMAL = "normal";
    String BASE_URL = "http://control.app.example/api";
    String OPEN_API = "http://control.app.example/openapi";

    String DATA_PREFERENCE = "data_store";
    public static final String REFRESH_MY_GROUPLIST = "refresh_my_grouplist";
}
