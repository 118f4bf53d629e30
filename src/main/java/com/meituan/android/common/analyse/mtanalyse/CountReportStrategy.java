/*
 * Asks for an upload once the event table holds at least MAX_REPORT_EVENT_AMOUNT rows, counting
 * every stored event whatever the current one is.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

public class CountReportStrategy implements ReportStrategy {

    @Override
    public boolean needReport(Event event, EventDao eventDao) {
        return eventDao.count() >= Analyzer.MAX_REPORT_EVENT_AMOUNT;
    }

}
