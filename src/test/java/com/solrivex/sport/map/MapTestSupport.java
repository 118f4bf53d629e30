package com.solrivex.sport.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.model.Request;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.data.RegisterRequest;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the map and share tests: registering (which logs in) against the server stand-in,
 * and running the main looper while background tasks finish.
 */
public class MapTestSupport {

	public static Account register(String name) throws IOException {
		return new RegisterRequest(name, "pw", name + System.nanoTime() + "@example.org", "1").execute(Request.Origin.NET);
	}

	/** Runs the main looper, its clock going along with real time, until done holds (10 s at most). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
