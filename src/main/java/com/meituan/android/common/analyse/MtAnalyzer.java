/*
 * Keeps one process-wide analytics holder: init builds the Analyzer from the given factory and
 * then installs the crash handler, and callers reach that Analyzer through getInstance.
 */
package com.meituan.android.common.analyse;

import android.content.Context;

import com.meituan.android.common.analyse.mtanalyse.Analyzer;

/**
 * Holds the one app-wide Analyzer, built by the factory in init.
 */
public class MtAnalyzer {

	private static MtAnalyzer sInstance;

	private final Analyzer mAnalyzer;

	private MtAnalyzer(Analyzer analyzer) {
		mAnalyzer = analyzer;
	}

	public static void init(Context context, Analyzer.AnalyzerFactory factory) {
		// A second init replaces the holder and registers the handler again.
		sInstance = new MtAnalyzer(factory.getAnalyzer(context));
		// Registered after the analyzer exists, since the handler logs crashes through it.
		MtExceptionHandler.registerExceptionHandler(context);
	}

	/**
	 * Null until init has run.
	 */
	public static MtAnalyzer getInstance() {
		return sInstance;
	}

	public Analyzer getAnalyzer() {
		return mAnalyzer;
	}
}
