/*
 * Runs doLoadData on a background thread and keeps any exception in a field instead of letting it
 * escape. onPostExecute then picks onSuccess or onException on the main thread by whether that
 * field is set, and always ends with onFinally. exe starts the task on the thread pool where the
 * platform offers it.
 */
package com.solrivex.sport.base;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Loads data off the main thread; onSuccess or onException, then onFinally, run on the main thread.
 */
public abstract class AbstractModelAsyncTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * Written on the background thread and read in onPostExecute, after AsyncTask has handed the
     * result to the main thread.
     */
    private Exception exception;

    protected abstract T doLoadData() throws Exception;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected final T doInBackground(Void... params) {
        try {
            return doLoadData();
        } catch (Exception e) {
            // The exception is recorded and null is returned, so onPostExecute can tell a failure
            // from a load that returned null.
            exception = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(T result) {
        try {
            // A null result with no exception still counts as success, so onSuccess must accept
            // null.
            if (exception == null) {
                onSuccess(result);
            } else {
                onException(exception);
            }
        } finally {
            // Runs even when onSuccess or onException throws, so clean-up placed in onFinally is
            // not skipped.
            onFinally();
        }
    }

    protected void onSuccess(T result) {
    }

    protected void onException(Exception exception) {
        exception.printStackTrace();
    }

    protected void onFinally() {
    }

    public void exe() {
        // As Analyzer's ReportTask does: the thread pool keeps tasks from queueing one behind another.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        } else {
            // executeOnExecutor exists only from API 11, so older releases fall back to plain
            // execute().
            execute();
        }
    }
}
