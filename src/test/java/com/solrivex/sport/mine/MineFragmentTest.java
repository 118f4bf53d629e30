/*
 * Drives the fourth tab of MainActivity (index 3) through Robolectric in three ways. Logged out,
 * it must offer login. After a registration, a group creation and a LOGIN broadcast, it must show
 * the user's name and e-mail, list groups and routes, save the vibration switch locally and on the
 * server, and log out. It also runs the avatar flow through picker and crop until an http URL is
 * stored. Each test gets a fresh AppTestSupport whose app supplies the injected AccountService and
 * DaoSession the assertions read. The mineTab and list helpers build the activities that clicks
 * only ask to start.
 */
package com.solrivex.sport.mine;

import static com.solrivex.sport.AppTestSupport.await;
import static com.solrivex.sport.AppTestSupport.settle;
import static com.solrivex.sport.AppTestSupport.started;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.model.Request;
import com.solrivex.sport.AppTestSupport;
import com.solrivex.sport.MainActivity;
import com.solrivex.sport.R;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.account.LoginReceiver;
import com.solrivex.sport.common.view.FragmentTabHost;
import com.solrivex.sport.map.LushuMapActivity;
import com.solrivex.sport.mine.user.LoginActivity;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.CreateGroupRequest;
import com.solrivex.sport.model.data.UserConfigRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.RoboGuice;

/**
 * The mine tab (tab 3 of MainActivity) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	/**
	 * Built fresh for every test in setUp and closed in tearDown; its app is where the injected
	 * services come from.
	 */
	private AppTestSupport support;
	private AccountService accountService;
	private DaoSession daoSession;

	@Before
	public void setUp() throws Exception {
		support = new AppTestSupport(null);
		// Taken from the app's RoboGuice injector, so the assertions read the same account state
		// and database the screens change.
		accountService = RoboGuice.getInjector(support.app).getInstance(AccountService.class);
		daoSession = RoboGuice.getInjector(support.app).getInstance(DaoSession.class);
	}

	@After
	public void tearDown() {
		// Runs after every test, failing ones included, because JUnit always calls @After methods.
		support.close();
	}

	@Test
	public void loggedOutOffersLogin() {
		MainActivity main = mineTab();
		assertEquals(View.GONE, main.findViewById(R.id.logged_in).getVisibility());
		main.findViewById(R.id.login).performClick();
		// Only the launch of LoginActivity is checked here; the Intent that started returns is not
		// used.
		started(main, LoginActivity.class);
	}

	@Test
	public void loggedInListsGroupsAndRoutesSwitchesVibrationAndLogsOut() throws Exception {
		register("Rider", "Rider@example.com");
		// The group is made through the request rather than the UI, so the groups list below has
		// exactly one row to wait for.
		new CreateGroupRequest("Riders", "", "", String.valueOf(accountService.getUserId()), "39.9", "116.3").execute(Request.Origin.NET);
		// setPackage limits the broadcast to this app. The UserConfig row awaited next is the sign
		// that the login work has finished, and later get(0) relies on there being exactly one.
		support.app.sendBroadcast(new Intent(LoginReceiver.LOGIN_ACTION).setPackage(support.app.getPackageName()).putExtra(LoginReceiver.TAG_LOGIN, LoginReceiver.LOGIN));
		await(() -> daoSession.getUserConfigDao().count() == 1);
		MainActivity main = mineTab();
		assertEquals("Rider", ((TextView) main.findViewById(R.id.name)).getText().toString());
		assertEquals("Rider@example.com", ((TextView) main.findViewById(R.id.email)).getText().toString());

		ListView groups = list(main, R.id.my_groups, MyGroupListActivity.class);
		// Lists load asynchronously, so the test waits for the expected counts instead of reading
		// the adapter at once.
		await(() -> groups.getAdapter().getCount() == 1);
		ListView routes = list(main, R.id.my_lushu, MyLushuListActivity.class);
		await(() -> routes.getAdapter().getCount() == 2);
		routes.getAdapter().getView(0, null, routes).findViewById(R.id.lookup).performClick();
		// routes.getContext() is the MyLushuListActivity built by list, which is the activity that
		// launched the map. The check is therefore made on it and not on main.
		Intent map = started((Activity) routes.getContext(), LushuMapActivity.class);
		assertEquals(1, map.getLongExtra("id", 0));

		CheckBox vibrator = (CheckBox) main.findViewById(R.id.vibrator);
		// Expects the stored value to be the opposite of the current state as 0/1: checked gives
		// 0, unchecked gives 1. The test therefore holds whatever the config's default was.
		int expected = vibrator.isChecked() ? 0 : 1;
		vibrator.performClick();
		// Lets the asynchronous save finish before the database and the server are read.
		settle();
		assertEquals(expected, daoSession.getUserConfigDao().loadAll().get(0).getGlobal_vibrator_available());
		// A fresh network request proves the server copy changed, not only the local row.
		assertEquals(expected, new UserConfigRequest().execute(Request.Origin.NET).getGlobal_vibrator_available());

		main.findViewById(R.id.logout).performClick();
		// Logout has to clear the login, remove the single UserConfig row and show the logged_out
		// block.
		settle();
		assertFalse(accountService.isLogin());
		assertEquals(0, daoSession.getUserConfigDao().count());
		assertEquals(View.VISIBLE, main.findViewById(R.id.logged_out).getVisibility());
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		register("Rider");
		MainActivity main = mineTab();
		// Cancelling the dialog closes the screen.
		main.findViewById(R.id.avatar).performClick();
		// Built from the intent main just started, so AvatarActivity sees the same extras a real
		// launch would.
		AvatarActivity cancelled = Robolectric.buildActivity(AvatarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		await(cancelled::isFinishing);

		main.findViewById(R.id.avatar).performClick();
		AvatarActivity avatar = Robolectric.buildActivity(AvatarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Item 0 of the chooser starts a picker. getNextStartedActivity consumes that intent, so
		// the next call yields the crop request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity screen = shadowOf(avatar);
		screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = screen.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 300x300 bitmap under "data" plays the crop result; the avatar screen finishes once its
		// upload is done.
		screen.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		await(avatar::isFinishing);
		assertTrue(accountService.getAvatar().startsWith("http://"));
	}

	private MainActivity mineTab() {
		// setup runs the full lifecycle before the tab switch, so the mine fragment is attached to
		// a resumed activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		return main;
	}

	/** Taps the button and starts the list screen it asks for. */
	private static ListView list(MainActivity main, int button, Class<? extends Activity> screen) {
		main.findViewById(button).performClick();
		// android.R.id.list is the standard list id; the list screen is built from the exact
		// intent main started.
		return (ListView) Robolectric.buildActivity(screen, started(main, screen)).setup().get().findViewById(android.R.id.list);
	}
}
