// Stand-in for the network library's POST task: the subclass builds the request, which runs off
// the main thread through the shared HttpClient; the body is converted and the listener is called
// on the main thread.
package com.sankuai.common.net;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class Post<T> {

    public interface Convertor<T> {
        T convert(HttpResponse response) throws IOException;
    }

    protected String mUrl;
    protected String[] mParams;
    private Convertor<T> convertor;
    private TaskListener<T> listener;

    public Post(String url, String[] params) {
        mUrl = url;
        mParams = params;
    }

    protected abstract HttpUriRequest getRequest() throws Exception;

    protected HttpUriRequest newHttpUriRequest(URI uri) {
        return new HttpPost(uri);
    }

    public Post<T> setConvertor(Convertor<T> convertor) {
        this.convertor = convertor;
        return this;
    }

    public Post<T> setListener(TaskListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void execute() {
        listener.onPreExcute();
        // AsyncTask.execute runs its tasks one after another on one shared background thread from
        // Android 3.0 on, so posts wait for each other.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return convertor.convert(new HttpClientProvider().get().execute(getRequest()));
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                try {
                    if (result instanceof InterruptedIOException) {
                        listener.onInterrupted((Exception) result);
                    } else if (result instanceof Exception) {
                        listener.onException((Exception) result);
                    } else {
                        listener.onSuccess((T) result);
                    }
                } catch (Exception e) {
                    // An exception thrown by onSuccess also goes to onException, and onFinally
                    // still runs.
                    listener.onException(e);
                } finally {
                    listener.onFinally();
                }
            }
        }.execute();
    }
}
