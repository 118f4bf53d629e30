/*
 * Exercises the refresh location loader. A simulated GPS location is sent to the locate server,
 * and the loader delivers the answer only once its first 3 s wait has passed; with no location at
 * all it delivers null after 15 s. Each test gets a new loader from setUp whose listener appends
 * to results, and the tests advance the main looper's clock to reach those waits. The server is
 * shared by the class and stopped once after it.
 */
package com.meituan.android.common.locate.loader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.Loader;

import com.google.inject.Injector;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.provider.SportAnalysisFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A refresh loader from the injected factory, as MainActivity asks for one. AsyncTasks run at once,
 * so the server round trip is done before the looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationLoaderTest {

	/**
	 * JUnit builds a new instance for each test, so every test starts with an empty list. A null
	 * entry is a delivery made without a location.
	 */
	private final List<Location> results = new ArrayList<Location>();

	@Before
	public void setUp() throws IOException {
		Injector injector = BackendTestSupport.initModel();
		Application app = RuntimeEnvironment.getApplication();
		MtAnalyzer.init(app, injector.getInstance(SportAnalysisFactory.class));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Loader<Location> loader = injector.getInstance(LocationLoaderFactory.class)
				.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.refresh);
		loader.registerListener(0, (l, data) -> results.add(data));
		loader.startLoading();
	}

	@AfterClass
	public static void tearDown() {
		BackendTestSupport.stop();
	}

	/**
	 * The shadowed LocationManager passes the location to the listeners the loader registered. Its
	 * time is set to now so it counts as recent.
	 */
	private static void simulateFix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
	}

	@Test
	public void gpsFixIsShiftedByServerAndDeliveredAfterFirstWait() {
		simulateFix();
		// Idling without moving the clock runs the server round trip, but the first wait has not
		// elapsed yet, so nothing is delivered.
		shadowOf(getMainLooper()).idle();
		assertTrue(results.isEmpty());
		// Moving the clock 3 s reaches the first wait. The delivery is marked "mars" from the
		// server's answer, and its latitude matches the simulated 39.9087 to within 1e-9.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, results.size());
		assertEquals("mars", results.get(0).getExtras().getString("locationType"));
		assertEquals(39.9087, results.get(0).getLatitude(), 1e-9);
	}

	@Test
	public void unreadableShiftReplyDeliversTheRawFix() throws IOException {
		// The locate server answers without its "data" field.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The declared length of 2 matches the two bytes of "{}" written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		server.start();
		// The current route is saved so the finally block can point the client back at the shared
		// backend for the other tests.
		String route = System.getProperty("sport.route");
		System.setProperty("sport.route", "127.0.0.1:" + server.getAddress().getPort());
		try {
			simulateFix();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		} finally {
			System.setProperty("sport.route", route);
			server.stop(0);
		}
		// An answer without data still produces a delivery: the raw GPS location, marked "gps",
		// with its latitude unchanged.
		assertEquals("gps", results.get(0).getExtras().getString("locationType"));
		assertEquals(39.9087, results.get(0).getLatitude(), 1e-9);
	}

	@Test
	public void noFixDeliversNullAfterSecondWait() {
		// 14999 ms is one millisecond short of the 15 s wait, so nothing has arrived. The next
		// millisecond reaches it and a single null is delivered.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(14999));
		assertTrue(results.isEmpty());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, results.size());
		assertEquals(null, results.get(0));
	}
}
