/*
 * Shows the Tencent weibo sign-in page in a WebView and watches every navigation: URLs outside
 * REDIRECT_URL load normally, and the first that starts with it is parsed, its values saved, and
 * the activity closed. The caller learns the outcome only through the activity result.
 */
package com.solrivex.sport.thirdparty;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrivex.sport.base.BaseRoboActivity;

/**
 * Tencent weibo login (implicit OAuth2) in a WebView. The sign-in page redirects to REDIRECT_URL
 * with the token, open id, expiry and name after "#"; they are kept in OauthCacheManager and the
 * result is RESULT_OK. A redirect without a token ends the login with RESULT_CANCELED.
 */
public class OauthLogin extends BaseRoboActivity {

    private static final String CLIENT_ID = "YOUR_TENCENT_APP_KEY";
    private static final String REDIRECT_URL = "http://www.sport-app.example/";
    /**
     * The redirect address is encoded with Uri.encode, so its ":" and "/" stay inside the
     * redirect_uri parameter value.
     */
    private static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=" + CLIENT_ID
            + "&response_type=token&redirect_uri=" + Uri.encode(REDIRECT_URL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false lets the WebView load any page that is not the redirect itself.
                if (!url.startsWith(REDIRECT_URL)) {
                    return false;
                }
                // Uri only parses query parameters, so the first "#" becomes "?"; e.g.
                // ".../#access_token=abc&expires_in=3600" turns into
                // ".../?access_token=abc&expires_in=3600", where getQueryParameter("access_token")
                // gives "abc".
                Uri uri = Uri.parse(url.replaceFirst("#", "?"));
                String token = uri.getQueryParameter("access_token");
                if (!TextUtils.isEmpty(token)) {
                    OauthCacheManager oauthCacheManager = OauthCacheManager.getInstance(OauthLogin.this);
                    oauthCacheManager.setTencentWeiboToken(token);
                    oauthCacheManager.setTencentWeiboOpenId(uri.getQueryParameter("openid"));
                    oauthCacheManager.setTencentWeiboExpiresIn(Long.parseLong(uri.getQueryParameter("expires_in")));
                    oauthCacheManager.setTencentWeiboName(uri.getQueryParameter("name"));
                    // Without a token this is skipped, and the activity finishes with the default
                    // result, RESULT_CANCELED.
                    setResult(RESULT_OK);
                }
                finish();
                // true stops the WebView from loading the redirect page itself.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(AUTHORIZE_URL);
    }
}
