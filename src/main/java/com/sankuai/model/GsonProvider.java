/*
 * Abstracts where a Gson comes from; callers ask get() for one.
 */
package com.sankuai.model;

import com.google.gson.Gson;

public interface GsonProvider {

    Gson get();
}
