/*
 * Describes a typed request. It extends Apache's ResponseHandler, so an HttpClient can run
 * getHttpUriRequest and hand the response back to the same object for parsing.
 */
package com.sankuai.model;

import android.database.ContentObserver;
import android.net.Uri;

import com.google.gson.JsonElement;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A typed request: builds the HTTP request, parses the answer and can serve cached data.
 */
public interface Request<T> extends ResponseHandler<T> {

    /**
     * The source execute should use; RequestLoader passes the Origin it was built with straight to
     * execute.
     */
    enum Origin {
        LOCAL, NET, UNSPECIFIED
    }

    T execute(Origin origin) throws IOException;

    T convert(JsonElement root) throws IOException;

    void setContentObserver(ContentObserver observer);

    void onDataGot(T data);

    void onDataUpdate(T data);

    Uri getDataUri();

    boolean isLocalValid();

    HttpUriRequest getHttpUriRequest();
}
