/*
 * Wraps an AbstractHttpClient behind the HttpClient interface, passing each call unchanged to the
 * wrapped client and returning its result or throwing its exception.
 */
package com.meituan.android.common.analyse.mtanalyse.network;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * The app's HttpClient: every call goes to the wrapped client, which getRealClient hands out.
 */
public class AnalyseHttpClient implements HttpClient {

    /**
     * Owns the connection manager and parameters, so settings changed through getParams apply to
     * every request sent through the wrapper.
     */
    private final AbstractHttpClient client;

    public AnalyseHttpClient(AbstractHttpClient client) {
        this.client = client;
    }

    /**
     * Returns the same wrapped instance, typed only as HttpClient.
     */
    public HttpClient getRealClient() {
        return client;
    }

    @Override
    public HttpParams getParams() {
        return client.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        // Shutting this manager down affects the wrapped client too, since it is the same object.
        return client.getConnectionManager();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
        // Without a ResponseHandler the caller must consume or release the response entity to free
        // the connection.
        return client.execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
        // A caller-supplied HttpContext carries state such as cookies across requests.
        return client.execute(request, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
        return client.execute(target, request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
        return client.execute(target, request, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
        // In the handler forms the wrapped client turns the response into T and consumes the
        // entity itself; exceptions from the handler reach the caller.
        return client.execute(request, handler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
        return client.execute(request, handler, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
        return client.execute(target, request, handler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
        return client.execute(target, request, handler, context);
    }
}
