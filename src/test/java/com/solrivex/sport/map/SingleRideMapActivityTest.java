/*
 * Runs the solo-ride map screen against the backend. The first test feeds two GPS fixes through
 * the shadowed LocationManager and checks the drawn track, the distance and the clock. It then
 * toggles the layer and the traffic overlay, ends the ride and reads the distance stored in the
 * local ride database. The second test checks that destroying the screen freezes
 * SingleManager.endTime. Both tests stop SingleManager afterwards because its state is static.
 */
package com.solrivex.sport.map;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.gps;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RideInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class SingleRideMapActivityTest {

	@After
	public void stopRide() {
		SingleManager.stop();
	}

	@Test
	public void gpsFixesGrowTheRideAndEndingStoresTheServersTotal() throws Exception {
		BackendTestSupport.start("1.0");
		register("rider");
		Context app = RuntimeEnvironment.getApplication();
		SingleRideMapActivity activity = Robolectric.buildActivity(SingleRideMapActivity.class).setup().get();
		AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
		assertEquals("0km/h", ((TextView) activity.findViewById(R.id.speed)).getText().toString());

		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(gps(39.9087, 116.3975));
		// The screen asks for a fix at most every 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Advancing the main looper by the 5 s interval lets this second fix be taken rather than
		// dropped.
		shadowOf(locationManager).simulateLocation(gps(39.9096, 116.3975));
		// Sleeps past one second so the ride clock has ticked and ride_time has moved off zero.
		Thread.sleep(1100);
		// Two points on the track show that both fixes were taken.
		await(() -> map.getTrack().size() == 2);
		// 0.0009 degrees of latitude is about 100 m.
		assertEquals("100m", ((TextView) activity.findViewById(R.id.distance)).getText().toString());
		assertNotEquals("00:00:00", ((TextView) activity.findViewById(R.id.ride_time)).getText().toString());

		int mapType = map.getMapType();
		// The layer button switches the map type, and the traffic button turns on the traffic
		// overlay.
		activity.findViewById(R.id.layer).performClick();
		activity.findViewById(R.id.traffic).performClick();
		assertNotEquals(mapType, map.getMapType());
		assertTrue(map.isTrafficEnabled());

		activity.findViewById(R.id.end_ride).performClick();
		// Confirms the end-ride dialog; the activity finishes only after the ride has been ended
		// and stored.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(activity::isFinishing);
		RideInfo stored = RoboGuice.getInjector(app).getInstance(DaoSession.class).getRideInfoDao().loadAll().get(0);
		// The stored total comes from the server, so it is compared with the 100 m ridden within 1
		// m.
		assertEquals(100, stored.getUser_total_distance(), 1);
	}

	@Test
	public void aLeftMapStopsItsClock() throws Exception {
		BackendTestSupport.start("1.0");
		register("rider");
		ActivityController<SingleRideMapActivity> left = Robolectric.buildActivity(SingleRideMapActivity.class).setup();
		// endTime becomes positive only once the clock has ticked, so this proves the clock was
		// running.
		await(() -> SingleManager.endTime > 0);
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		long end = SingleManager.endTime;
		// More than a second of wall time, enough for a running clock to move endTime.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(end, SingleManager.endTime);
	}
}
