/*
 * Single-method hook; each implementation writes its own keys into the shared payload map.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

import java.util.Map;

public interface AnalyseInterceptor {

    /**
     * Adds this interceptor's fields to an upload payload.
     */
    void process(Map<String, Object> map);

}
