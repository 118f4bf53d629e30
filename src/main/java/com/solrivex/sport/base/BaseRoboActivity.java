/*
 * Adds analytics start and stop reporting to a RoboGuice fragment activity.
 */
package com.solrivex.sport.base;

import android.app.ActionBar;

import com.meituan.android.common.analyse.MtAnalyzer;

import roboguice.activity.RoboFragmentActivity;

/**
 * A RoboGuice fragment activity that reports its start and stop to the analyzer. The framework
 * action bar serves as the support one.
 */
public class BaseRoboActivity extends RoboFragmentActivity {

    /**
     * Returns the framework action bar, which is null when the theme has none.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    @Override
    protected void onStart() {
        // The platform's onStart runs first, then the analyzer records the start.
        super.onStart();
        MtAnalyzer.getInstance().getAnalyzer().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The analyzer records the stop after the platform's onStop has run.
        MtAnalyzer.getInstance().getAnalyzer().onStop(this);
    }
}
