/*
 * Checks the sport tab, the first one MainActivity shows. Logged out, it shows 0.0 and a login
 * tip, and the campaign, group and group-ride buttons lead to login while single ride and route
 * creation open at once. Logged in, it shows the stored distance and opens the real screens.
 * Setting SingleManager's static riding fields and pausing and resuming swaps the layout for a
 * back-to-riding button that opens MapActivity with the route id. tearDown calls
 * SingleManager.stop so the static state does not leak into other tests.
 */
package com.solrivex.sport.sport;

import static com.solrivex.sport.AppTestSupport.started;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrivex.sport.AppTestSupport;
import com.solrivex.sport.MainActivity;
import com.solrivex.sport.R;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.map.MapActivity;
import com.solrivex.sport.map.SingleRideMapActivity;
import com.solrivex.sport.mine.campaign.CampaignCreateActivity;
import com.solrivex.sport.mine.campaign.MyCampaignListActivity;
import com.solrivex.sport.mine.group.GroupCreateActivity;
import com.solrivex.sport.mine.lushu.LushuCreateActivity;
import com.solrivex.sport.mine.user.LoginActivity;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RideInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import roboguice.RoboGuice;

/**
 * The sport tab, the first one MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SportFragmentTest {

	private AppTestSupport support;

	@Before
	public void setUp() throws Exception {
		support = new AppTestSupport(null);
	}

	@After
	public void tearDown() {
		support.close();
		SingleManager.stop();
	}

	@Test
	public void loggedOutShowsNoDistanceAndSendsToLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("0.0", text(main, R.id.length));
		assertEquals(main.getString(R.string.have_not_login_first_step), text(main, R.id.tips));
		assertOpens(main, R.id.campaign, LoginActivity.class);
		assertOpens(main, R.id.group, LoginActivity.class);
		assertOpens(main, R.id.group_ride, LoginActivity.class);
		assertOpens(main, R.id.single_ride, SingleRideMapActivity.class);
		assertOpens(main, R.id.lushu, LushuCreateActivity.class);
	}

	@Test
	public void loggedInShowsDistanceOpensScreensAndReturnsToRide() throws Exception {
		register("Rider");
		// A null id lets the database assign one. The assertion below expects 12345 to read as
		// "12.3", so divided by 1000 with one decimal.
		RoboGuice.getInjector(support.app).getInstance(DaoSession.class).getRideInfoDao().insert(new RideInfo(null, 12345));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals("12.3", text(main, R.id.length));
		assertEquals(main.getString(R.string.make_efforts), text(main, R.id.tips));
		assertOpens(main, R.id.campaign, CampaignCreateActivity.class);
		assertOpens(main, R.id.group, GroupCreateActivity.class);
		assertOpens(main, R.id.group_ride, MyCampaignListActivity.class);

		// The static fields are set directly, and pause/resume makes the tab read them again.
		SingleManager.isRiding = 2;
		SingleManager.lushuId = 1;
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.layout).getVisibility());
		assertEquals(main.getString(R.string.back_group_riding), text(main, R.id.back_riding));
		Intent ride = assertOpens(main, R.id.back_riding, MapActivity.class);
		// The id extra carries the lushuId set above, 1.
		assertEquals(1, ride.getLongExtra("id", 0));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns the Intent that started gives back for the expected screen.
	 */
	private static Intent assertOpens(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		return started(main, screen);
	}
}
