/*
 * Copies nm, tm and val from an Event at construction, so later changes to that Event do not reach
 * this wrapper.
 */
package com.meituan.android.common.analyse.mtanalyse.bean;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

/**
 * Upload form of one stored event: the row id is left out.
 */
public class EventWrapper {

    private final String nm;

    private final int tm;

    private final String val;

    public EventWrapper(Event event) {
        nm = event.getNm();
        tm = event.getTm();
        val = event.getVal();
    }
}
