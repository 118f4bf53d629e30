/*
 * Loads the address of one fixed position through AddressLoader and waits for its single delivery.
 * With the backend running it expects city, district and detail; with the backend stopped it
 * expects null. setUp calls initModel before every test, so a backend stopped by one test is
 * started again for the next.
 */
package com.solrivex.sport.base.locate;

import static com.solrivex.sport.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.meituan.android.common.locate.AddressResult;
import com.solrivex.sport.BackendTestSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressLoaderTest {

	@Before
	public void setUp() throws IOException {
		BackendTestSupport.initModel();
	}

	@AfterClass
	public static void tearDown() {
		BackendTestSupport.stop();
	}

	/** Starts the loader near the Summer Palace and waits for its one result. */
	private static List<AddressResult> load() throws Exception {
		Location location = new Location("gps");
		location.setLatitude(39.998);
		location.setLongitude(116.276);
		AddressLoader loader = new AddressLoader(RuntimeEnvironment.getApplication(), location);
		List<AddressResult> results = new ArrayList<AddressResult>();
		loader.registerListener(0, (l, data) -> results.add(data));
		loader.startLoading();
		// idleUntil runs due main looper work without moving its clock until the first delivery
		// arrives, and exactly one delivery is expected.
		idleUntil(() -> !results.isEmpty());
		assertEquals(1, results.size());
		return results;
	}

	@Test
	public void addressOfNearestPlace() throws Exception {
		AddressResult address = load().get(0);
		assertEquals("Beijing", address.getCity());
		assertEquals("Haidian", address.getDistrict());
		assertEquals("Summer Palace", address.getDetail());
	}

	@Test
	public void ioFailureDeliversNull() throws Exception {
		// Stopping the backend before the load makes the request fail, and the loader still
		// delivers once, with null.
		BackendTestSupport.stop();
		assertNull(load().get(0));
	}
}
