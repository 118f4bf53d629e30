/*
 * Setup shared by the app-level tests. The constructor sets the XMPP port property and gives a
 * test a newly started backend; close must be called afterwards to stop it and clear the property.
 * All the static waits go through waitFor, which checks a condition every 50 ms of real time and
 * moves the main looper on between checks in one of two ways. The other helpers set positions,
 * check the next started activity and drive the share dialog.
 */
package com.solrivex.sport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.solrivex.sport.common.service.LocationService;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import roboguice.RoboGuice;

/**
 * The app as SportApplication wires it, against a fresh server stand-in (data.json, the given newest
 * version) and no XMPP server, so users get ids from 10000 on. Its static helpers serve every test:
 * waiting on the main looper, the phone's position, the screen started next.
 */
public class AppTestSupport {

	public final Application app = RuntimeEnvironment.getApplication();

	public AppTestSupport(String newestVersion) throws Exception {
		// Set before the backend restarts; close clears it, so it holds only while this instance
		// is open.
		System.setProperty("sport.xmpp.port", "1");
		BackendTestSupport.restart(newestVersion);
	}

	public void close() {
		BackendTestSupport.stop();
		System.clearProperty("sport.xmpp.port");
	}

	/** Waits (20 s at most) for done, letting the main looper's clock run on (timers, the locator's timeouts). */
	public static void await(Callable<Boolean> done) throws Exception {
		// Each step moves the looper clock 100 ms. Over the 20 s limit, at 50 ms of sleep per
		// step, that is at most about 400 steps, or about 40 s of looper time.
		waitFor(done, () -> shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)));
	}

	/** Waits (20 s at most) for done, running what is due on the main looper but leaving its clock be. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		waitFor(done, () -> shadowOf(getMainLooper()).idle());
	}

	/** Runs the main looper until it and the background tasks are idle. */
	public static void settle() throws Exception {
		// The background work counts as finished only when no pool thread is busy and nothing
		// waits in the queue.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		shadowOf(getMainLooper()).idle();
		// The short sleep gives tasks that the first idle just handed to the pool time to show up
		// as active before the pool is checked.
		Thread.sleep(50);
		idleUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// Runs the callbacks that the finished tasks posted back to the main thread.
		shadowOf(getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> done, Runnable step) throws Exception {
		// The deadline is in real time, independent of the looper clocks that the steps move.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			// The condition is checked before each step, so one that already holds returns at once
			// with no step run. The assertion fails only when a check finds the condition false
			// after the deadline.
			assertTrue("timed out", System.currentTimeMillis() < end);
			step.run();
			Thread.sleep(50);
		}
	}

	/** A fresh GPS fix. */
	public static Location gps(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// Both the wall-clock time and the elapsed-realtime stamp are set to now, so code reading
		// either clock sees a recent location.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	/** The position LocationService keeps for the app. */
	public static void locate(double lat, double lng) {
		Location location = new Location("");
		location.setLatitude(lat);
		location.setLongitude(lng);
		// Sets the position straight on the LocationService from the app's injector, without going
		// through the locator.
		RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(LocationService.class).setLocation(location);
	}

	/** The intent activity started next, which must be for screen. */
	public static Intent started(Activity activity, Class<?> screen) {
		// The shadow hands each started intent out only once. If no activity was started, intent
		// is null and reading its component throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Shares the map screen's screenshot (written to the phone's storage) to a WeChat chat; what WeChat got. */
	public static SendMessageToWX.Req shareToWeChat(Activity map) throws Exception {
		// Storage is reported as mounted so the screenshot can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The list size before the share is also the index where the new entry will land.
		int sent = WXAPIFactory.sent.size();
		shadowOf(map).clickMenuItem(R.id.action_share);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		tapShareRow(2);
		// Exactly one new entry must arrive from the tap on row 2.
		assertEquals(sent + 1, WXAPIFactory.sent.size());
		return WXAPIFactory.sent.get(sent);
	}

	/** The rows of the share dialog on screen. */
	public static LinearLayout shareRows() {
		return (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.item_vector);
	}

	public static void tapShareRow(int row) {
		// Rows count from 0. The click goes to the layout_item view inside the row, not to the row
		// itself.
		shareRows().getChildAt(row).findViewById(R.id.layout_item).performClick();
	}
}
