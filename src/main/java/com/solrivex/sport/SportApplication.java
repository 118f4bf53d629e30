/*
 * Sets up app-wide services when the process starts. After loading base config, it initialises the
 * analytics library with a factory from the RoboGuice injector. It then takes the API, account,
 * HTTP client, Gson, database session and named preference objects from the same injector and
 * installs them as static defaults on DefaultRequestFactory. Since Application.onCreate runs
 * before any activity, these are in place before screens build requests.
 */
package com.solrivex.sport;

import android.content.SharedPreferences;

import com.baidu.frontia.FrontiaApplication;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.model.DefaultRequestFactory;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.provider.SportAccountProvider;
import com.solrivex.sport.provider.SportAnalysisFactory;
import com.solrivex.sport.provider.SportApiProvider;
import com.solrivex.sport.provider.SportGsonProvider;
import com.solrivex.sport.provider.SportHttpClientProvider;

import org.apache.http.client.HttpClient;

import roboguice.RoboGuice;

public class SportApplication extends FrontiaApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first so that values such as versionName are loaded before later setup and
		// activities read them.
		BaseConfig.initBaseConfig(this);

		initAnalyse();

		initModel();
	}

	private void initAnalyse() {
		MtAnalyzer.init(this, RoboGuice.getInjector(this)
				.getInstance(SportAnalysisFactory.class));
	}

	private void initModel() {
		final Injector injector = RoboGuice.getInjector(this);

		final SportApiProvider sportApiProvider = injector
				.getInstance(SportApiProvider.class);
		final SportAccountProvider sportAccountProvider = injector
				.getInstance(SportAccountProvider.class);
		// Asks the injector for the provider itself and calls get(), rather than requesting the
		// HttpClient binding.
		final HttpClient httpClient = injector.getInstance(
				SportHttpClientProvider.class).get();
		final SportGsonProvider sportGsonProvider = injector
				.getInstance(SportGsonProvider.class);

		DefaultRequestFactory.setApiProvider(sportApiProvider);
		DefaultRequestFactory.setAccountProvider(sportAccountProvider);
		DefaultRequestFactory.setHttpClient(httpClient);
		DefaultRequestFactory.setGsonProvider(sportGsonProvider);
		DefaultRequestFactory.setDaoSession(injector
				.getInstance(DaoSession.class));
		// The key must use the same name as the binding in GuiceModule, or the injector cannot
		// match it.
		DefaultRequestFactory.setPreferences(injector.getInstance(Key.get(
				SharedPreferences.class, Names.named(Consts.DATA_PREFERENCE))));
	}
}
