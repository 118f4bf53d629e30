/*
 * Hands out one default-configured Gson, held in a static field so the injected provider and the
 * static getGson share the same object.
 */
package com.solrivex.sport.provider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.inject.Singleton;
import com.sankuai.model.GsonProvider;

@Singleton
public class SportGsonProvider implements GsonProvider {
    private static Gson gson;

    public SportGsonProvider() {
        createGson();
    }

    @Override
    public Gson get() {
        if (gson == null) {
            createGson();
        }
        return gson;
    }
    /**
     * Gives code outside injection, such as the analysis serializer, the same Gson, and creates it
     * if no provider has been built yet.
     */
    public static Gson getGson() {
        if (gson == null) {
            createGson();
        }
        return gson;
    }
    private static void createGson() {
        gson = new GsonBuilder()
                .create();
    }
}
