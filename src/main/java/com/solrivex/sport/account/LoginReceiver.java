/*
 * Reacts to login and logout broadcasts by starting or tearing down the per-user session. The
 * TAG_LOGIN extra picks the branch. On LOGIN it logs into openfire, uploads push details and
 * starts background fetches of ride info and user config. On LOGOUT it removes the account, closes
 * the XMPP connection, stops SingleManager and empties the user's cached tables.
 */
package com.solrivex.sport.account;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.sankuai.model.Request;
import com.solrivex.sport.SportUtils;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.common.BaseConfig;
import com.solrivex.sport.common.SingleManager;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.model.dao.RideInfo;
import com.solrivex.sport.model.dao.UserConfig;
import com.solrivex.sport.model.data.RideInfoRequest;
import com.solrivex.sport.model.data.UserConfigRequest;
import com.solrivex.sport.xmppmanager.XmppConnection;

import roboguice.receiver.RoboBroadcastReceiver;

public class LoginReceiver extends RoboBroadcastReceiver {
    public static final String LOGIN_ACTION = "com.sankuai.movie.message.login";
    public static final String TAG_LOGIN = "tag_login";
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;

    @Inject
    private AccountService accountService;

    @Inject
    private DaoSession daoSession;

    @Override
    protected void handleReceive(Context context, Intent intent) {
        super.handleReceive(context, intent);
        // A manifest receiver's context wraps no Application, which RoboGuice's getInjector refuses.
        context = context.getApplicationContext();
        if (intent != null) {
            // Only the extra selects the branch, because the intent's action is not checked; a
            // missing extra gives -1, which matches neither case, so nothing happens.
            switch (intent.getIntExtra(TAG_LOGIN, -1)) {
                case LOGIN:
                    SportUtils.loginOpenfire(context, accountService);
                    SportUtils.uploadPushInfo(context, BaseConfig.pushChannelId, BaseConfig.pushUserId);
                    // The two fetches are independent tasks that override only doLoadData, so this
                    // receiver neither waits for them nor uses their results.
                    new AbstractModelAsyncTask<RideInfo>() {
                        @Override
                        protected RideInfo doLoadData() throws Exception {
                            RideInfoRequest request = new RideInfoRequest();
                            return request.execute(Request.Origin.NET);
                        }
                    }.exe();

                    new AbstractModelAsyncTask<UserConfig>() {
                        @Override
                        protected UserConfig doLoadData() throws Exception {
                            UserConfigRequest request = new UserConfigRequest();
                            return request.execute(Request.Origin.NET);
                        }
                    }.exe();

                    break;
                case LOGOUT:
                    accountService.logout();
                    XmppConnection.closeConnection();
                    SingleManager.stop();
                    // The ride info and user config cleared here are the same data the LOGIN
                    // branch fetches, so the next login fills them again.
                    daoSession.getRideInfoDao().deleteAll();
                    daoSession.getGroupListStoreDao().deleteAll();
                    daoSession.getSportMessageDao().deleteAll();
                    daoSession.getSystemMessageDao().deleteAll();
                    daoSession.getCampaignListStoreDao().deleteAll();
                    daoSession.getLushuListStoreDao().deleteAll();
                    daoSession.getRecentlyChatDao().deleteAll();
                    daoSession.getUserConfigDao().deleteAll();
                    break;
            }
        }
    }
}
