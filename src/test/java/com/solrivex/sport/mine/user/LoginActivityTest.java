/*
 * Exercises the login screen end to end. Registering is followed by a login after the local tables
 * are cleared, which must fetch ride info and user config and sign in to XMPP. A missing password
 * is refused locally, and the server's message is shown for a wrong one. A weibo login must end
 * logged in. Prosody and the backend start once for the class and stop after it, and every test
 * closes the XMPP connection. awaitFinished checks that a screen finished with RESULT_OK and that
 * the last LOGIN broadcast in the app's sent broadcasts carried LOGIN.
 */
package com.solrivex.sport.mine.user;

import static com.solrivex.sport.AppTestSupport.idleUntil;
import static com.solrivex.sport.BackendTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.R;
import com.solrivex.sport.account.AccountService;
import com.solrivex.sport.account.LoginReceiver;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.xmppmanager.XmppConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/**
 * The login screen against the server stand-in and prosody, the app wired by SportApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private Application app;
	private AccountService accountService;
	private DaoSession daoSession;

	@BeforeClass
	public static void startServers() throws Exception {
		// Unlike GroupsTest, the script's exit code is not checked here.
		new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor();
		BackendTestSupport.start("1.0");
	}

	@AfterClass
	public static void stopServer() {
		// Runs once after all tests, so the backend is shared by every test in the class.
		BackendTestSupport.stop();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		accountService = RoboGuice.getInjector(app).getInstance(AccountService.class);
		daoSession = RoboGuice.getInjector(app).getInstance(DaoSession.class);
	}

	@After
	public void tearDown() {
		// Runs after each test, so no test starts with a connection left by another.
		XmppConnection.closeConnection();
	}

	@Test
	public void registerThenLogInFetchesRideInfoConfigAndLogsInToXmpp() throws Exception {
		LoginActivity register = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(register, R.id.name, "Rider");
		type(register, R.id.email, "rider@example.com");
		type(register, R.id.password, "secret");
		register.findViewById(R.id.register).performClick();
		awaitFinished(register);
		long userId = accountService.getUserId();
		assertTrue(userId >= 10000);

		// A fresh run: nothing stored, no connection.
		XmppConnection.closeConnection();
		// Emptying the account, ride info and config tables makes the second login look like a
		// fresh install. The counts awaited below then prove the login fetched them again.
		daoSession.getAccountDao().deleteAll();
		daoSession.getRideInfoDao().deleteAll();
		daoSession.getUserConfigDao().deleteAll();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email, "rider@example.com");
		type(login, R.id.password, "secret");
		login.findViewById(R.id.login).performClick();
		awaitFinished(login);
		assertEquals(userId, accountService.getUserId());
		assertEquals("rider@example.com", accountService.getUserEmail());

		// The LOGIN broadcast reached LoginReceiver from the manifest.
		idleUntil(() -> daoSession.getRideInfoDao().count() == 1 && daoSession.getUserConfigDao().count() == 1
				&& accountService.getOpenfireState() == AccountService.OPENFIRE_LOGINSUCCESS);
	}

	@Test
	public void emptyFieldIsRefusedAndWrongPasswordShowsServerMessage() throws Exception {
		register("Rider2", "rider2@example.com");
		// Removes the stored account that register left behind, so the screen starts logged out.
		daoSession.getAccountDao().deleteAll();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email, "rider2@example.com");
		login.findViewById(R.id.login).performClick();
		// With the password empty, only a login_empty toast appears and no progress dialog is ever
		// created.
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.password, "wrong");
		login.findViewById(R.id.login).performClick();
		// The progress dialog closes once the server answers, and the toast shows the server's
		// message word for word.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("wrong e-mail or password", ShadowToast.getTextOfLatestToast());
		assertFalse(accountService.isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void weiboLoginEndsLoggedIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.weibo_login).performClick();
		awaitFinished(login);
		assertTrue(accountService.isLogin());
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Ended with RESULT_OK after sending LOGIN. */
	private void awaitFinished(Activity activity) throws Exception {
		// Finishing happens asynchronously after the request, so the test idles until then.
		idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// -1 is the default when TAG_LOGIN is missing, so a broadcast without it fails the
		// comparison.
		assertEquals(LoginReceiver.LOGIN, loginBroadcast().getIntExtra(LoginReceiver.TAG_LOGIN, -1));
	}

	private Intent loginBroadcast() {
		// Keeps the last matching intent, so the latest login's broadcast is checked when several
		// were sent; it stays null if none was sent.
		Intent sent = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (LoginReceiver.LOGIN_ACTION.equals(intent.getAction())) {
				sent = intent;
			}
		}
		return sent;
	}
}
