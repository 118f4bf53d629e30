/*
 * Checks that the analyzer keeps session events in its local event table while the server is down,
 * then uploads and removes them once the server is back. The test stops the server, runs one
 * session with one logged event, drains the main looper and counts the stored rows. It then
 * restarts the server, runs a second session and expects the table to be empty.
 */
package com.meituan.android.common.analyse.mtanalyse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.analyse.mtanalyse.dao.DaoMaster;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.provider.SportAnalysisFactory;

import java.io.IOException;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AnalyzerTest {

	@AfterClass
	public static void tearDown() {
		BackendTestSupport.stop();
	}

	@Test
	public void quitUploadsStoredEventsAndFailedUploadKeepsThem() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		MtAnalyzer.init(app, BackendTestSupport.initModel().getInstance(SportAnalysisFactory.class));
		// AsyncTasks then run on the calling thread, so the analyzer's background work has
		// finished by the time the looper idle returns and the counts are read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Analyzer analyzer = MtAnalyzer.getInstance().getAnalyzer();
		// Opens the analyzer's database file by name to count its rows directly, through a
		// separate DAO session.
		EventDao stored = new DaoMaster(new DaoMaster.DevOpenHelper(app, "meituan_analyse.db", null)
				.getWritableDatabase()).newSession().getEventDao();
		Activity activity = Robolectric.buildActivity(Activity.class).get();

		// With no server, the upload attempted at stop fails, so all three events stay in the
		// table.
		BackendTestSupport.stop();
		analyzer.onStart(activity);
		analyzer.logEvent("ride", Collections.<String, Object>singletonMap("km", 12));
		analyzer.onStop(activity);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, stored.count()); // start, ride, quit

		BackendTestSupport.start("1.0");
		analyzer.onStart(activity);
		analyzer.onStop(activity);
		shadowOf(getMainLooper()).idle();
		// Zero means the three rows kept from the failed upload were sent and deleted together
		// with the second session's own events.
		assertEquals(0, stored.count());
	}
}
