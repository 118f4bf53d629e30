/*
 * Checks that the crash handler MtAnalyzer.init installs does two things: it writes the crash as
 * one event in the analysis database, and it passes the same throwable on to the handler that was
 * the default before init. A recording handler is installed first, and the original default is
 * restored afterwards whether the assertions pass or not.
 */
package com.meituan.android.common.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.analyse.mtanalyse.dao.DaoMaster;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.solrivex.sport.BackendTestSupport;
import com.solrivex.sport.provider.SportAnalysisFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MtExceptionHandlerTest {

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests, stopping what BackendTestSupport.initModel started.
		BackendTestSupport.stop();
	}

	@Test
	public void crashIsStoredThenHandedOn() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		List<Throwable> handedOn = new ArrayList<Throwable>();
		// Kept so the finally block can restore it, so later tests don't see the recording
		// handler.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Set before init, so this recording handler is the one init finds and must hand crashes
		// on to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			MtAnalyzer.init(app, BackendTestSupport.initModel().getInstance(SportAnalysisFactory.class));
			Throwable crash = new IllegalStateException("boom");
			// Calls the installed handler directly instead of throwing, so no thread dies and the
			// test keeps running.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			// assertSame demands the very same object, not a wrapper around it.
			assertSame(crash, handedOn.get(0));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		// Opens the analysis database by its file name, which must match the one the analyzer
		// writes to.
		List<Event> events = new DaoMaster(new DaoMaster.DevOpenHelper(app, "meituan_analyse.db", null)
				.getWritableDatabase()).newSession().getEventDao().loadAll();
		// Exactly one event shows the crash was stored once, under the name "crash", with its
		// message in the value.
		assertEquals(1, events.size());
		assertEquals("crash", events.get(0).getNm());
		assertTrue(events.get(0).getVal().contains("boom"));
	}
}
