/*
 * Asks for an upload when the logged event is "quit", which Analyzer.onStop logs once the last
 * started activity stops.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

public class QuitEventReportStrategy implements ReportStrategy {

    @Override
    public boolean needReport(Event event, EventDao eventDao) {
        return "quit".equals(event.getNm());
    }

}
