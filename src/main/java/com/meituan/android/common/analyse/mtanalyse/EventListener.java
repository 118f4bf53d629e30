/*
 * Callback that receives an Event through onEventLogged.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

public interface EventListener {

    void onEventLogged(Event event);

}
