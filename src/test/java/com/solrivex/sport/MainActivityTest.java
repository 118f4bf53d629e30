/*
 * Drives MainActivity under Robolectric against a newly started backend in each test. The newest
 * version passed to AppTestSupport decides whether the update dialog appears. The tests cover the
 * tabs and the deep links that select them, storing a simulated GPS location, the unread dot
 * (which needs a logged-in user), and the back dialog, which either sends a ride to the background
 * with a notification or finishes. press clicks a dialog button and then idles the looper so its
 * listener has run.
 */
package com.solrivex.sport;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.gps;
import static com.solrivex.sport.AppTestSupport.settle;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.common.service.LocationService;
import com.solrivex.sport.common.view.FragmentTabHost;
import com.solrivex.sport.map.SingleRideMapActivity;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RecentlyChat;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import roboguice.RoboGuice;

/**
 * The main screen: start, tabs, the unread dot and the back dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each test assigns this first, because tearDown closes it without a null check.
	 */
	private AppTestSupport support;

	@After
	public void tearDown() {
		support.close();
		// One test sets the static SingleManager.isRiding, so SingleManager.stop runs after every
		// test.
		SingleManager.stop();
	}

	@Test
	public void startOpensSportTabStoresLocationAndOffersNewerVersion() throws Exception {
		// "9.9" is newer than the app's 1.0, which the dialog text below shows.
		support = new AppTestSupport("9.9");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(4, host.getTabWidget().getTabCount());
		assertEquals(0, host.getCurrentTab());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("sport").isVisible());

		ShadowLocationManager lm = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
		// GPS is enabled before the location is simulated.
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = gps(39.9087, 116.3975);
		fix.setAccuracy(5);
		lm.simulateLocation(fix);

		// await keeps moving the looper clock, so the locator's waits can pass before the location
		// is stored.
		await(() -> LocationService.getInstance(support.app).getLocation() != null);
		assertEquals(39.9087, LocationService.getInstance(support.app).getLocation().getLatitude(), 1e-4);

		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 9.9 is out (you have 1.0)", shadowOf(dialog).getMessage().toString());
		// After the positive button, the next started activity is a VIEW intent for the 9.9
		// download.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://backend.example/download/android/9.9", download.getDataString());
	}

	@Test
	public void sameVersionShowsNoDialogAndNoFixStoresNothing() throws Exception {
		support = new AppTestSupport(null);
		// The id is emptied first, so the non-empty checks below prove that start-up filled it in.
		BaseConfig.pushChannelId = "";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle lets the start-up background tasks, the version check among them, finish before
		// the test checks that no dialog appeared.
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The push service bound at start: its ids wait for the login's upload.
		assertFalse(BaseConfig.pushChannelId.isEmpty());
		assertFalse(BaseConfig.pushUserId.isEmpty());

		// No GPS fix: the locator gives up after 15 s and the main screen stays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertNull(LocationService.getInstance(support.app).getLocation());
		assertFalse(main.isFinishing());
	}

	@Test
	public void tabsOpenMessageIntentSelectsMessageTabAndUnreadDotShows() throws Exception {
		support = new AppTestSupport(null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		String[] tags = {"sport", "message", "campaign", "mine"};
		// Tapping the indicators in order 0 to 3 selects each tab and shows the fragment whose tag
		// matches.
		for (int i = 0; i < 4; i++) {
			host.getTabWidget().getChildTabViewAt(i).performClick();
			assertEquals(i, host.getCurrentTab());
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
		}
		// newIntent reaches the running activity. A path of message/list selects tab 1, and ride
		// selects tab 0.
		controller.newIntent(new Intent(main, MainActivity.class).setData(Uri.parse("sport://main/message/list")));
		assertEquals(1, host.getCurrentTab());
		controller.newIntent(new Intent(main, MainActivity.class).setData(Uri.parse("sport://main/ride")));
		assertEquals(0, host.getCurrentTab());

		View dot = host.getTabWidget().getChildTabViewAt(1).findViewById(R.id.message_new);
		RoboGuice.getInjector(main).getInstance(DaoSession.class).getRecentlyChatDao()
				.insert(new RecentlyChat(1, "", "Riders", "", "hi", false));
		// The dot is read only after a pause and resume. With a chat row stored but nobody logged
		// in it stays hidden; once register has logged a user in, the next resume shows it.
		controller.pause().resume();
		assertEquals(View.GONE, dot.getVisibility());
		register("Rider");
		controller.pause().resume();
		assertEquals(View.VISIBLE, dot.getVisibility());
	}

	@Test
	public void backDialogKeepsTheRideInTheBackgroundOrExits() throws Exception {
		support = new AppTestSupport(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// Marks a ride as in progress, so the back press offers to keep it running.
		SingleManager.isRiding = 1;
		main.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button sends the task to the back without finishing the activity, and posts
		// notification 1 on an existing channel; its content intent opens SingleRideMapActivity.
		assertTrue(shadowOf(main).isTaskMovedToBack());
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification riding = shadowOf(notifications).getNotification(1);
		assertNotNull(notifications.getNotificationChannel(riding.getChannelId()));
		assertEquals(SingleRideMapActivity.class.getName(),
				shadowOf(riding.contentIntent).getSavedIntent().getComponent().getClassName());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// The negative button exits and finishes the activity.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	/** A button's listener runs from the dialog's handler. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The click's listener is dispatched through the dialog's handler on the main looper, so
		// without this idle its effects (a started activity, finishing) would not be visible yet.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
