package com.solrivex.sport.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sankuai.model.Request;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.solrivex.sport.R;
import com.solrivex.sport.account.LoginListener;
import com.solrivex.sport.account.LoginReceiver;
import com.solrivex.sport.base.AbstractModelAsyncTask;
import com.solrivex.sport.base.BaseActivity;
import com.solrivex.sport.model.dao.Account;
import com.solrivex.sport.model.data.RegisterRequest;
import com.solrivex.sport.thirdparty.OauthCacheManager;

import roboguice.inject.InjectView;

/**
 * Logs in by e-mail and password, registers a new user, or logs in through a Weibo sign-in. Each
 * ends with the LOGIN broadcast and RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginListener {

    @InjectView(R.id.email)
    private EditText email;

    @InjectView(R.id.password)
    private EditText password;

    @InjectView(R.id.name)
    private EditText name;

    @InjectView(R.id.gender)
    private RadioGroup gender;

    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.weibo_login).setOnClickListener(this);
        accountService.setLoginListener(this);
    }

    @Override
    public void onClick(View view) {
        final String mail = email.getText().toString().trim();
        final String pass = password.getText().toString();
        switch (view.getId()) {
            case R.id.login:
                if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(pass)) {
                    Toast.makeText(this, getString(R.string.login_empty), Toast.LENGTH_SHORT).show();
                } else {
                    accountService.login(mail, pass);
                }
                break;
            case R.id.register:
                final String userName = name.getText().toString().trim();
                if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(userName)) {
                    Toast.makeText(this, getString(R.string.register_empty), Toast.LENGTH_SHORT).show();
                } else {
                    register(userName, pass, mail, gender.getCheckedRadioButtonId() == R.id.female ? "female" : "male");
                }
                break;
            case R.id.weibo_login:
                weiboLogin();
                break;
        }
    }

    /**
     * RegisterRequest stores the new account; the rest goes as a login does.
     */
    private void register(final String userName, final String pass, final String mail, final String sex) {
        new AbstractModelAsyncTask<Account>() {
            @Override
            protected void onPreExecute() {
                loginPre();
            }

            @Override
            protected Account doLoadData() throws Exception {
                return new RegisterRequest(userName, pass, mail, sex).execute(Request.Origin.NET);
            }

            @Override
            protected void onSuccess(Account account) {
                loginSuccess(account);
            }

            @Override
            protected void onException(Exception exception) {
                loginException(exception);
            }

            @Override
            protected void onFinally() {
                loginFinally();
            }
        }.exe();
    }

    private void weiboLogin() {
        // The same app key, redirect address and scope as SinaShare's sign-in.
        ssoHandler = new SsoHandler(this, new WeiboAuth(this, "YOUR_SINA_APP_KEY", "http://www.sport-app.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
                        + "statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // Kept as SinaShare keeps it, so a later Weibo share needs no second sign-in.
                OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(LoginActivity.this);
                oauthCacheManager.setSinaToken(values.getString("access_token"));
                oauthCacheManager.setSinaExpiresIn(Long.parseLong(values.getString("expires_in")));
                oauthCacheManager.setSinaUid(values.getString("uid"));
                oauthCacheManager.setOauthType("sina");
                oauthCacheManager.setOauthToken(values.getString("access_token"));
                accountService.sinaOauthLogin();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(LoginActivity.this, getString(R.string.login_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, getString(R.string.login_cancel), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void loginPre() {
        showProgress(getString(R.string.logining));
    }

    @Override
    public void loginSuccess(Account userInfo) {
        Intent intent = new Intent(LoginReceiver.LOGIN_ACTION);
        // Named by package, so the receiver declared in the manifest gets it.
        intent.setPackage(getPackageName());
        intent.putExtra(LoginReceiver.TAG_LOGIN, LoginReceiver.LOGIN);
        sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void loginFinally() {
        hideProgress();
    }

    @Override
    public void loginException(Exception exception) {
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountService.setLoginListener(null);
    }
}
