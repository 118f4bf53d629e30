/*
 * Builds a MasterLocator from a context and an HttpClient for its locators.
 */
package com.meituan.android.common.locate;

import android.content.Context;

import org.apache.http.client.HttpClient;

public interface MasterLocatorFactory {

    MasterLocator createMasterLocator(Context context, HttpClient httpClient);

}
