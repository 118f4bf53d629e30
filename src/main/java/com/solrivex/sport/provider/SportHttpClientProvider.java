/*
 * Supplies HttpClient instances by wrapping the client from the injected HttpClientProvider in an
 * AnalyseHttpClient.
 */
package com.solrivex.sport.provider;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.meituan.android.common.analyse.mtanalyse.network.AnalyseHttpClient;
import com.sankuai.common.net.HttpClientProvider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

public class SportHttpClientProvider implements Provider<HttpClient> {
	
	@Inject
	private HttpClientProvider httpClientProvider;

	@Override
	public HttpClient get() {
		
		AbstractHttpClient httpClient = httpClientProvider.get();
		// Each call wraps the current client in a fresh AnalyseHttpClient, so no wrapper is cached
		// between calls.
		return new AnalyseHttpClient(httpClient);
	}

}
