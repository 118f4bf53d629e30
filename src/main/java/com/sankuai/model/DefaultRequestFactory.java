/*
 * Supplies every request with the same process-wide collaborators. The application calls the
 * static setters once at startup. The singleton from getInstance then answers each getter from
 * those static fields. A getter returns null until its setter has run, so the setup must finish
 * before the first request asks. Calling a setter again replaces the value for every later caller,
 * since there is one copy per process.
 */
package com.sankuai.model;

import android.content.SharedPreferences;

import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import org.apache.http.client.HttpClient;

/**
 * Process-wide settings made once by the application and handed to every request.
 */
public class DefaultRequestFactory implements RequestFactory {

    /**
     * The only instance; it holds no state of its own, and every getter reads the static fields
     * below.
     */
    private static final DefaultRequestFactory INSTANCE = new DefaultRequestFactory();

    private static AbstractDaoSession daoSession;
    /**
     * The only collaborator made here rather than set, so getDataNotifier never returns null.
     */
    private static final DataNotifier dataNotifier = new DataNotifier();
    private static HttpClient httpClient;
    private static SharedPreferences preferences;
    private static AccountProvider accountProvider;
    private static ApiProvider apiProvider;
    private static GsonProvider gsonProvider;

    /**
     * Returns the interface type, so callers depend on RequestFactory and not on the static
     * setters.
     */
    public static RequestFactory getInstance() {
        return INSTANCE;
    }

    public static void setDaoSession(AbstractDaoSession daoSession) {
        DefaultRequestFactory.daoSession = daoSession;
    }

    public static void setHttpClient(HttpClient httpClient) {
        DefaultRequestFactory.httpClient = httpClient;
    }

    public static void setPreferences(SharedPreferences preferences) {
        DefaultRequestFactory.preferences = preferences;
    }

    public static void setAccountProvider(AccountProvider accountProvider) {
        DefaultRequestFactory.accountProvider = accountProvider;
    }

    public static void setApiProvider(ApiProvider apiProvider) {
        DefaultRequestFactory.apiProvider = apiProvider;
    }

    public static void setGsonProvider(GsonProvider gsonProvider) {
        DefaultRequestFactory.gsonProvider = gsonProvider;
    }

    @Override
    public AbstractDaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public DataNotifier getDataNotifier() {
        return dataNotifier;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    @Override
    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    @Override
    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    @Override
    public GsonProvider getGsonProvider() {
        return gsonProvider;
    }
}
