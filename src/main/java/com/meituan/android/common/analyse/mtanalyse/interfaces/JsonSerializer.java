/*
 * Turns any object into a JSON string through serialize.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

public interface JsonSerializer {

    String serialize(Object obj);

}
