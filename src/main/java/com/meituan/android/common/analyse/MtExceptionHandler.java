/*
 * Installs a process-wide uncaught-exception handler that records each crash's stack trace as a
 * "crash" analytics event. It then passes the exception on to whatever default handler was
 * installed before it. registerExceptionHandler wraps the current default once, and
 * uncaughtException logs first and delegates second.
 */
package com.meituan.android.common.analyse;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;

public class MtExceptionHandler implements UncaughtExceptionHandler {

	private final UncaughtExceptionHandler mExceptionHandler;

	public MtExceptionHandler(UncaughtExceptionHandler exceptionHandler) {
		mExceptionHandler = exceptionHandler;
	}

	public static void registerExceptionHandler(Context context) {
		context.getApplicationContext();

		UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

		// The instanceof check keeps repeated registration from wrapping this handler inside
		// itself.
		if (!(exceptionHandler instanceof MtExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new MtExceptionHandler(
					exceptionHandler));
		}
	}

	public UncaughtExceptionHandler getWrappedExceptionHandler() {
		return mExceptionHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// The full stack trace, including its causes, is rendered to a string and stored under the
		// "log" attribute.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		String crashContent = writer.toString();
		insertCrashEvent(crashContent);
		// The previous default may be null when none was set, in which case nothing runs after
		// logging.
		if (mExceptionHandler != null) {
			mExceptionHandler.uncaughtException(thread, ex);
		}
	}

	private void insertCrashEvent(String crashContent) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("log", crashContent);
		MtAnalyzer.getInstance().getAnalyzer().logEvent("crash", attributes);
	}

}
