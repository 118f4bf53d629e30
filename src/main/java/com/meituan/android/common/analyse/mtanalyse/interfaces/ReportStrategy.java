/*
 * Decision hook given the Event just logged and the EventDao, so it can inspect the stored events
 * before answering.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;

public interface ReportStrategy {

    /**
     * Asked after each logged event; true starts a report.
     */
    boolean needReport(Event event, EventDao eventDao);

}
