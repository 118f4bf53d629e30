package com.solrivex.sport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.sankuai.model.Request;
import com.solrivex.sport.model.data.RegisterRequest;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * The app as SportApplication wires it, against a fresh server stand-in (data.json, the given newest
 * version) and no XMPP server, so users get ids from 10000 on.
 */
public class AppTestSupport {

	public final Application app = RuntimeEnvironment.getApplication();
	public final Backend backend;

	public AppTestSupport(String newestVersion) throws Exception {
		System.setProperty("sport.xmpp.port", "1");
		backend = Backend.start(0, "stubs/server/data.json", newestVersion);
		System.setProperty("sport.route", "127.0.0.1:" + backend.port());
	}

	public void close() {
		backend.close();
		System.clearProperty("sport.xmpp.port");
	}

	/** Registers (and so logs in) a new user. */
	public void register(String name) throws Exception {
		new RegisterRequest(name, "secret", name + "@example.com", "male").execute(Request.Origin.NET);
	}

	/** Runs the main looper until it and the background tasks are idle. */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
	}

	/** Waits for done, letting the main looper's clock run on (the locator's timeouts). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}
}
