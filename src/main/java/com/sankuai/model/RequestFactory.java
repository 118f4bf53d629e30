/*
 * Gathers the database session, change notifier, HTTP client, preferences and providers behind one
 * interface. DefaultRequestFactory answers each getter from fields set at startup.
 */
package com.sankuai.model;

import android.content.SharedPreferences;

import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import org.apache.http.client.HttpClient;

/**
 * Hands every request its collaborators.
 */
public interface RequestFactory {

    AbstractDaoSession getDaoSession();

    DataNotifier getDataNotifier();

    HttpClient getHttpClient();

    SharedPreferences getSharedPreferences();

    AccountProvider getAccountProvider();

    ApiProvider getApiProvider();

    GsonProvider getGsonProvider();
}
