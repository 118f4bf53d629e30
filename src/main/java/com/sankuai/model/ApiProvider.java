/*
 * One method, get, keyed by a name string.
 */
package com.sankuai.model;

/**
 * Maps a logical API name to its base URL.
 */
public interface ApiProvider {

    String get(String name);
}
