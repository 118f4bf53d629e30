/*
 * Callback pair receiving an Event with its Activity, one for start and one for quit.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.app.Activity;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

public interface StartQuitEventListener {

    void onStart(Event event, Activity activity);

    void onQuit(Event event, Activity activity);

}
