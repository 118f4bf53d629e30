/*
 * Keeps the signed-in user as the first row of the Account table, and serves that row's fields, an
 * openfire login state and two asynchronous login flows. Having a stored row is what counts as
 * logged in: isLogin checks the table, the getters read row 0 or fall back to -1 or an empty
 * string, and logout empties the table after clearing the HTTP client's cookies. sinaOauthLogin
 * and login each run a network request on an AbstractModelAsyncTask and pass its lifecycle on to
 * the one registered LoginListener. As a Guice singleton, one instance and its listener are shared
 * by every caller.
 */
package com.solrivex.sport.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.meituan.android.common.analyse.mtanalyse.network.AnalyseHttpClient;
import com.sankuai.model.Request;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.data.LoginRequest;
import com.solrivex.sport.model.data.SinaLoginRequest;
import com.solrivex.sport.thirdparty.OauthCacheManager;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

import roboguice.RoboGuice;

@Singleton
public class AccountService {
    public static int OPENFIRE_LOGINING = 0;
    public static int OPENFIRE_LOGINFail = -1;
    public static int OPENFIRE_LOGINSUCCESS = 1;
    /**
     * Holds one of the three constants above, starting at OPENFIRE_LOGINING; nothing in this class
     * changes it except setOpenfireState.
     */
    private int openfireState = OPENFIRE_LOGINING;
    protected SharedPreferences preferences;
    private final Context context;

    /**
     * Guice injects this field only after the constructor returns, so the constructor must not use
     * it.
     */
    @Inject
    private DaoSession daoSession;

    private LoginListener loginListener;

    @Inject
    public AccountService(Context context) {
        preferences = context.getSharedPreferences("loginStore", Context.MODE_PRIVATE);
        // Keeps the application context rather than the caller's, so this long-lived singleton
        // does not hold on to an activity; sinaOauthLogin and logout use it later.
        this.context = context.getApplicationContext();
    }

    public int getOpenfireState() {
        return openfireState;
    }

    public void setOpenfireState(int openfireState) {
        this.openfireState = openfireState;
    }

    public long getUserId() {
        // Each getter queries the table again and takes row 0; when isLogin is false the row is
        // never read, which gives -1 here and an empty string in the string getters.
        return isLogin() ? daoSession.getAccountDao().loadAll().get(0).getUser_id() : -1;
    }

    public String getPassWord() {
        return isLogin() ? daoSession.getAccountDao().loadAll().get(0).getUser_passwd() : "";
    }

    public String getAvatar() {
        return isLogin() ? daoSession.getAccountDao().loadAll().get(0).getUser_avatar() : "";
    }

    public void setAvatar(String avatar) {
        // Changes only the avatar and writes the whole row back with insertOrReplace, which
        // overwrites the stored row that has the same key.
        Account account = daoSession.getAccountDao().loadAll().get(0);
        account.setUser_avatar(avatar);
        daoSession.getAccountDao().insertOrReplace(account);
    }

    public String getUserName() {
        return isLogin() ? daoSession.getAccountDao().loadAll().get(0).getUser_name() : "";
    }

    public String getUserEmail() {
        return isLogin() ? daoSession.getAccountDao().loadAll().get(0).getUser_email() : "";
    }

    public String getToken() {
        return isLogin() ? daoSession.getAccountDao().loadAll().get(0).getToken() : "";
    }

    public void setLoginListener(LoginListener loginListener) {
        // Only one listener is kept, and the callbacks read this field at the moment they fire, so
        // replacing it while a login is running sends the remaining callbacks to the new listener.
        this.loginListener = loginListener;
    }

    public boolean isLogin() {
        // A null DAO or a null list counts as logged out, as does an empty table.
        return daoSession.getAccountDao() != null && daoSession.getAccountDao().loadAll() != null &&
                daoSession.getAccountDao().loadAll().size() > 0;
    }

    public void sinaOauthLogin() {
        // Passes the task's onPreExecute, onSuccess, onException and onFinally on to the
        // listener's matching methods, and skips each one when no listener is set.
        new AbstractModelAsyncTask<Account>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (loginListener != null) {
                    loginListener.loginPre();
                }
            }

            @Override
            protected Account doLoadData() throws Exception {
                OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(context);
                // Builds the request from the OAuth token currently cached in OauthCacheManager;
                // the Account it returns is what onSuccess hands to the listener.
                SinaLoginRequest request = new SinaLoginRequest(oauthCacheManager.getOauthToken());
                return request.execute(Request.Origin.NET);
            }

            @Override
            protected void onSuccess(Account login) {
                super.onSuccess(login);
                if (loginListener != null) {
                    loginListener.loginSuccess(login);
                }
            }

            @Override
            protected void onException(Exception exception) {
                super.onException(exception);
                if (loginListener != null) {
                    loginListener.loginException(exception);
                }
            }

            @Override
            protected void onFinally() {
                super.onFinally();
                if (loginListener != null) {
                    loginListener.loginFinally();
                }
            }
        }.exe();
    }

    public void login(String name, String pass) {
        // Uses the same callback relay as sinaOauthLogin, but the request carries the given name
        // and password.
        new AbstractModelAsyncTask<Account>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (loginListener != null) {
                    loginListener.loginPre();
                }
            }

            @Override
            protected Account doLoadData() throws Exception {
                LoginRequest request = new LoginRequest(name, pass);
                return request.execute(Request.Origin.NET);
            }

            @Override
            protected void onSuccess(Account login) {
                super.onSuccess(login);
                if (loginListener != null) {
                    loginListener.loginSuccess(login);
                }
            }

            @Override
            protected void onException(Exception exception) {
                super.onException(exception);
                if (loginListener != null) {
                    loginListener.loginException(exception);
                }
            }

            @Override
            protected void onFinally() {
                super.onFinally();
                if (loginListener != null) {
                    loginListener.loginFinally();
                }
            }
        }.exe();
    }

    public void logout() {
        // Looks up the injected HttpClient and casts it to AnalyseHttpClient, so the binding has
        // to provide that type; clearing the wrapped client's cookies means later requests carry
        // none of the old ones.
        AnalyseHttpClient httpClient = (AnalyseHttpClient) RoboGuice.getInjector(context).getInstance(HttpClient.class);
        if (httpClient != null && httpClient.getRealClient() != null) {
            ((AbstractHttpClient) httpClient.getRealClient()).getCookieStore().clear();
        }
        // Emptying the Account table is what makes isLogin false and sends the getters back to
        // their defaults.
        daoSession.getAccountDao().deleteAll();
    }
}
