// Stand-in for the network library's Guice module: binds the shared HttpClientProvider.
package com.sankuai.common.net;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

public class DefaultNetModule extends AbstractModule {

    // The base URL is taken as the callers give it; the requests carry their own URLs.
    public DefaultNetModule(String baseUrl) {
    }

    @Override
    protected void configure() {
        bind(HttpClientProvider.class).in(Singleton.class);
    }
}
