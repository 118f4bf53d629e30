// Stand-in for the network library's HttpClient provider: one DefaultHttpClient (httpclient 4.2)
// shared by the whole process. With the system property sport.route=HOST:PORT every request goes
// as plain HTTP to that address, keeping method, path, query, body and the Host header.
package com.sankuai.common.net;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpClientProvider {

    private static final String TARGET = "sport.route.target";
    private static AbstractHttpClient client;

    public synchronized AbstractHttpClient get() {
        if (client == null) {
            client = new DefaultHttpClient(new PoolingClientConnectionManager());
            final HttpRoutePlanner direct = new DefaultHttpRoutePlanner(client.getConnectionManager().getSchemeRegistry());
            client.setRoutePlanner(new HttpRoutePlanner() {
                @Override
                public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
                    String route = System.getProperty("sport.route");
                    if (route == null) {
                        return direct.determineRoute(target, request, context);
                    }
                    context.setAttribute(TARGET, target);
                    int colon = route.lastIndexOf(':');
                    return new HttpRoute(new HttpHost(route.substring(0, colon), Integer.parseInt(route.substring(colon + 1)), "http"));
                }
            });
            // Runs after the standard interceptors: the Host header names the request's own
            // target, not the route address.
            client.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(HttpRequest request, HttpContext context) {
                    HttpHost target = (HttpHost) context.getAttribute(TARGET);
                    if (target != null) {
                        request.setHeader(HTTP.TARGET_HOST, target.toHostString());
                    }
                }
            });
        }
        return client;
    }
}
