/*
 * Asks for an immediate upload whenever the logged event is named "order" or "pay", however many
 * rows are stored.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

public class OrderEventReportStrategy implements ReportStrategy {
    @Override
    public boolean needReport(Event event, EventDao eventDao) {
        return "order".equals(event.getNm()) || "pay".equals(event.getNm());
    }
}
