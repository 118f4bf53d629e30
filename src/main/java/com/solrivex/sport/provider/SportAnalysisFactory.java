/*
 * Supplies Analyzer instances built from the injected HttpClient and a JSON serializer backed by
 * the shared Gson from SportGsonProvider.
 */
package com.solrivex.sport.provider;

import android.content.Context;

import com.google.inject.Inject;
import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;

import org.apache.http.client.HttpClient;

public class SportAnalysisFactory implements Analyzer.AnalyzerFactory {
	
	@Inject
	HttpClient httpClient;
    @Override
    public Analyzer getAnalyzer(Context context) {
        // A new Analyzer is built on every call; only the HttpClient is shared between them.
        return new Analyzer(context, new GsonSerializer(),httpClient);
    }

    static class GsonSerializer implements JsonSerializer {
        @Override
        public String serialize(Object obj) {
            return SportGsonProvider.getGson().toJson(obj);
        }
    }
}
