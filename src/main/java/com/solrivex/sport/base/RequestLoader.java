/*
 * Loads through a Request in the background. The result is kept and given out again on each start
 * instead of loading anew.
 */
package com.solrivex.sport.base;

import android.content.Context;
import android.support.v4.content.ConcurrentTaskLoader;

import com.sankuai.model.Request;

/**
 * Runs one request off the main thread and keeps what it delivered, so a restart replays it. A
 * failed request delivers null and keeps its exception for getException.
 */
public class RequestLoader<D> extends ConcurrentTaskLoader<D> {
    private final Request<D> request;
    private final Request.Origin origin;
    /**
     * The last delivered result; null means nothing is kept, so the next start loads again.
     */
    private D data;
    /**
     * Read on the main thread through getException after a null delivery.
     */
    private Exception exception;

    public RequestLoader(Context context, Request<D> request, Request.Origin origin) {
        super(context);
        this.request = request;
        this.origin = origin;
    }

    @Override
    protected void onStartLoading() {
        // A failed load delivered null, so the next start runs the request again instead of
        // replaying the failure.
        if (data != null) {
            deliverResult(data);
        } else {
            forceLoad();
        }
    }

    @Override
    public D loadInBackground() {
        try {
            // Cleared first, so a success after a failure reports no stale exception.
            exception = null;
            return request.execute(origin);
        } catch (Exception e) {
            // Any exception, runtime ones too, becomes a null result with the cause kept.
            exception = e;
            return null;
        }
    }

    @Override
    public void deliverResult(D data) {
        // A reset loader neither keeps nor delivers the late result.
        if (!isReset()) {
            this.data = data;
            super.deliverResult(data);
        }
    }

    public Exception getException() {
        return exception;
    }
}
