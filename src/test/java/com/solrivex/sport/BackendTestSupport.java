package com.solrivex.sport;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.sankuai.model.DefaultRequestFactory;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.provider.SportAccountProvider;
import com.solrivex.sport.provider.SportApiProvider;
import com.solrivex.sport.provider.SportGsonProvider;
import com.solrivex.sport.provider.SportHttpClientProvider;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;
import stubserver.Backend;

/**
 * The server stand-in for a test class, with the shared HttpClient routed to it (sport.route) and
 * the request layer wired as SportApplication.initModel wires it.
 */
public class BackendTestSupport {

	private static Backend backend;

	public static synchronized Backend start(String newestVersion) throws IOException {
		if (backend == null) {
			backend = Backend.start(0, "stubs/server/data.json", newestVersion);
			System.setProperty("sport.route", "127.0.0.1:" + backend.port());
		}
		return backend;
	}

	public static synchronized void stop() {
		if (backend != null) {
			backend.close();
			backend = null;
		}
	}

	public static Injector initModel() throws IOException {
		start("1.0");
		Application application = RuntimeEnvironment.getApplication();
		Injector injector = RoboGuice.getInjector(application);
		DefaultRequestFactory.setApiProvider(injector.getInstance(SportApiProvider.class));
		DefaultRequestFactory.setAccountProvider(injector.getInstance(SportAccountProvider.class));
		DefaultRequestFactory.setHttpClient(injector.getInstance(SportHttpClientProvider.class).get());
		DefaultRequestFactory.setGsonProvider(injector.getInstance(SportGsonProvider.class));
		DefaultRequestFactory.setDaoSession(injector.getInstance(DaoSession.class));
		DefaultRequestFactory.setPreferences(injector.getInstance(Key.get(
				SharedPreferences.class, Names.named("data_store"))));
		return injector;
	}
}
