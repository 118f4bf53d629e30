/*
 * Persists third-party login data for several platforms in one private SharedPreferences file,
 * alongside a generic oauth type and token pair. The single instance comes from getInstance, which
 * builds it from the first Context passed in. Every setter commits at once, and getters return an
 * empty string for absent keys. Expiry times are stored as absolute millisecond timestamps that
 * the isXxxExpired methods compare with the clock, and clearXxx resets a platform with empty
 * strings and a zero lifetime.
 */
package com.solrivex.sport.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

/**
 * <p>缓存管理单例</p>
 *
 */
public final class OauthCacheManager {

    /**
     * Created lazily under the class lock in getInstance and kept afterwards in this static field.
     */
    private static OauthCacheManager mInstance;
    /**
     * Backing store for every value, opened once in the constructor.
     */
    private SharedPreferences mSharedPreference;

    /**
     * OAUTH_TYPE and OAUTH_TOKEN hold a generic pair kept separate from the per-platform keys
     * below.
     */
    private static final String OAUTH_TYPE = "oauth_type";
    private static final String OAUTH_TOKEN = "oauth_token";
    /**
     * This is the name of the preferences file, not a key inside it.
     */
    private static final String OAUTH_CACHE = "oauth_cache";

    // 新浪的token
    private static final String CACHE_SINA_UID = "sina_uid";
    /**
     * These key strings are what gets persisted, so renaming one leaves values saved earlier
     * unreadable under the new key.
     */
    private static final String CACHE_SINA_TOKEN = "sina_access_token";
    private static final String CACHE_SINA_USER_NAME = "sina_user_name";
    private static final String CACHE_SINA_EXPIRES_IN = "sina_expires_in";

    // 腾讯weibo2的token
    private static final String CACHE_TENCENT_OPEN_ID = "tencent_weibo2_openid";
    private static final String CACHE_TENCENT_TOKEN = "tencent_weibo2_token";
    private static final String CACHE_TENCENT_USER_NAME = "tencent_weibo2_name";
    private static final String CACHE_TENCENT_EXPIRES_IN = "tencent_weibo2_expires_in";

    // 百度的token
    private static final String CACHE_BAIDU_TOKEN = "baidu_access_token";
    private static final String CACHE_BAIDU_EXPIRES_IN = "baidu_expires_in";

    // qq空间的token
    private static final String CACHE_QQ_TOKEN = "qq_access_token";
    private static final String CACHE_QQ_EXPIRES_IN = "qq_expires_in";
    // 新版sdk使用的token
    private static final String CACHE_QQ_SSO_TOKEN = "qq_sso_access_token";
    /**
     * The SSO keys are separate from the older QQ keys, so both sets can hold values at the same
     * time.
     */
    private static final String CACHE_QQ_SSO_OPEN_ID = "qq_sso_open_id";
    private static final String CACHE_QQ_SSO_EXPIRES_IN = "qq_sso_expires_in";

    // 人人网的token
    private static final String CACHE_RENREN_TOKEN = "renren_access_token";
    private static final String CACHE_RENREN_EXPIRES_IN = "renren_expires_in";
    private static final String CACHE_RENREN_USER_NAME = "renren_user_name";

    // 微信的token
    private static final String CACHE_WEIXIN_TOKEN = "weixin_access_token";
    private static final String CACHE_WEIXIN_EXPIRES_IN = "weixin_expires_in";

    /**
     * <p>构造方法</p>
     *
     * @param context the context
     */
    @Inject
    private OauthCacheManager(Context context) {
        super();
        // The Context is used only here; the instance keeps the SharedPreferences and not the
        // Context.
        this.mSharedPreference = context.getSharedPreferences(OauthCacheManager.OAUTH_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * <p>获取单例</p>
     *
     * @param context the context
     * @return the instance
     */
    public static synchronized OauthCacheManager getInstance(Context context) {
        // Because the method is synchronized on the class, concurrent first calls still build one
        // instance, and the context given to later calls is ignored.
        if (OauthCacheManager.mInstance == null) {
            OauthCacheManager.mInstance = new OauthCacheManager(context);
        }
        return OauthCacheManager.mInstance;
    }

    public String getOauthToken() {
        // Returns "" rather than null when nothing has been stored.
        return this.mSharedPreference.getString(OAUTH_TOKEN, "");
    }

    public void setOauthToken(String token) {
        // commit writes synchronously, so the calling thread waits until the value is saved; every
        // setter here does the same.
        this.mSharedPreference.edit().putString(OAUTH_TOKEN, token).commit();
    }

    public String getOauthType() {
        return this.mSharedPreference.getString(OAUTH_TYPE, "");
    }

    public void setOauthType(String type) {
        this.mSharedPreference.edit().putString(OAUTH_TYPE, type).commit();
    }

    // 以下新浪的Oauth缓存方法

    /**
     * <p>设置新浪微博的token过期时间</p>
     *
     * @param expiresIn expires in
     */
    public void setSinaExpiresIn(long expiresIn) {
        // 过期时间为当前时间加上有效期（秒），并提前30分钟
        long nextTime = System.currentTimeMillis() + 1000 * expiresIn - 1000 * 60 * 30;
        // The stored value is an absolute time: now plus expiresIn seconds, minus a 30-minute
        // margin. For example, expiresIn 7200 gives now + 7,200,000 − 1,800,000 = now + 5,400,000
        // ms, so isSinaExpired turns true 90 minutes from now. A missing key reads as 0, which
        // counts as expired.
        mSharedPreference.edit().putLong(CACHE_SINA_EXPIRES_IN, nextTime).commit();
    }

    /**
     * <p>判断新浪微博的授权是否过期</p>
     *
     * @return true 过期；false 不过期
     */
    public boolean isSinaExpired() {
        // 判断当前时间是否在新浪微博的授权时间之后，是则返回true
        return System.currentTimeMillis() > mSharedPreference.getLong(CACHE_SINA_EXPIRES_IN, 0);
    }

    /**
     * <p>设置新浪微博的token</p>
     *
     * @param token token
     */
    public void setSinaToken(String token) {
        mSharedPreference.edit().putString(CACHE_SINA_TOKEN, token).commit();
    }

    /**
     * <p>获取新浪微博的token</p>
     *
     * @return token
     */
    public String getSinaToken() {
        // Returns an empty string when no token has been saved, as after clearSina.
        return mSharedPreference.getString(CACHE_SINA_TOKEN, "");
    }

    /**
     * <p>设置新浪微博的uid</p>
     *
     * @param uid uid
     */
    public void setSinaUid(String uid) {
        mSharedPreference.edit().putString(CACHE_SINA_UID, uid).commit();
    }

    /**
     * <p>获取新浪微博的uid</p>
     *
     * @return uid
     */
    public String getSinaUid() {
        return mSharedPreference.getString(CACHE_SINA_UID, "");
    }

    /**
     * <p>设置新浪微博用户名</p>
     *
     * @param username username
     */
    public void setSinaUserName(String username) {
        mSharedPreference.edit().putString(CACHE_SINA_USER_NAME, username).commit();
    }

    /**
     * <p>获取新浪微博用户名</p>
     *
     * @return sina username
     */
    public String getSinaUserName() {
        return mSharedPreference.getString(CACHE_SINA_USER_NAME, "");
    }

    /**
     * <p>清空所有新浪微博的信息</p>
     */
    public void clearSina() {
        // Resets every Sina key; setSinaExpiresIn(0) stores now minus 30 minutes, so isSinaExpired
        // returns true at once.
        this.setSinaToken("");
        this.setSinaUid("");
        this.setSinaUserName("");
        this.setSinaExpiresIn(0);
    }

    // 以下QQ空间的Oauth缓存方法

    /**
     * <p>设置QQ空间的token过期时间</p>
     *
     * @param expiresIn expires in
     */
    public void setQQExpiresIn(long expiresIn) {
        // 过期时间为当前时间加上有效期（秒），并提前30分钟
        long nextTime = System.currentTimeMillis() + 1000 * expiresIn - 1000 * 60 * 30;
        // Same formula as the Sina expiry: an absolute millisecond time set 30 minutes early,
        // which isQQExpired reads with 0 as the missing-key default.
        mSharedPreference.edit().putLong(CACHE_QQ_EXPIRES_IN, nextTime).commit();
    }

    /**
     * <p>判断QQ空间的授权是否过期</p>
     *
     * @return true 过期；false 不过期
     */
    public boolean isQQExpired() {
        // 判断当前时间是否在QQ空间的授权时间之后，是则返回true
        return System.currentTimeMillis() > mSharedPreference.getLong(CACHE_QQ_EXPIRES_IN, 0);
    }

    /**
     * <p>设置QQ空间的token</p>
     *
     * @param tokenid tokenid
     */
    public void setQQToken(String tokenid) {
        mSharedPreference.edit().putString(CACHE_QQ_TOKEN, tokenid).commit();
    }

    /**
     * <p>获取QQ空间的token</p>
     *
     * @return token
     */
    public String getQQToken() {
        return mSharedPreference.getString(CACHE_QQ_TOKEN, "");
    }

    /**
     * <p>清空所有QQ空间的信息</p>
     */
    public void clearQQ() {
        this.setQQToken("");
        // A zero lifetime stores a time 30 minutes in the past, which marks QQ as expired
        // immediately.
        this.setQQExpiresIn(0);
    }

    /**
     * <p>设置新版sso的qq空间的token过期时间</p>
     *
     * @param expiresIn expiresIn
     */
    public void setQQSSOExpiresIn(String expiresIn) {
        // Unlike the other platforms, the SSO expiry is kept as the raw string passed in, with no
        // conversion to a timestamp and no expiry check in this class.
        mSharedPreference.edit().putString(CACHE_QQ_SSO_EXPIRES_IN, expiresIn).commit();
    }

    /**
     * <p>获取新版sso的qq空间的token过期时间</p>
     *
     * @return the qQ sSO expired
     */
    public String getQQSSOExpiresIn() {
        // Defaults to "0", the same value clearQQSSO writes, so a cleared expiry and a never-set
        // one read alike.
        return mSharedPreference.getString(CACHE_QQ_SSO_EXPIRES_IN, "0");
    }

    /**
     * <p>设置新版sso的qq空间的token</p>
     *
     * @param tokenid the tokenid
     */
    public void setQQSSOToken(String tokenid) {
        mSharedPreference.edit().putString(CACHE_QQ_SSO_TOKEN, tokenid).commit();
    }

    /**
     * <p>获取新版sso的qq空间的token</p>
     *
     * @return the qQ sSO token
     */
    public String getQQSSOToken() {
        return mSharedPreference.getString(CACHE_QQ_SSO_TOKEN, "");
    }

    /**
     * <p>设置新版sso的qq空间的open_id</p>
     *
     * @param openId the open id
     */
    public void setQQSSOOpenId(String openId) {
        mSharedPreference.edit().putString(CACHE_QQ_SSO_OPEN_ID, openId).commit();
    }

    /**
     * <p>获取新版sso的qq空间的open_id</p>
     *
     * @return the qQ sSO open id
     */
    public String getQQSSOOpenId() {
        return mSharedPreference.getString(CACHE_QQ_SSO_OPEN_ID, "");
    }

    /**
     * <p>清空新版sso的QQ空间的信息</p>
     */
    public void clearQQSSO() {
        this.setQQSSOToken("");
        this.setQQSSOOpenId("");
        this.setQQSSOExpiresIn("0");
    }

    // 以下百度的Oauth缓存方法

    /**
     * <p>设置百度的token过期时间</p>
     *
     * @param expiresIn expires in
     */
    public void setBaiduExpiresIn(long expiresIn) {
        // 过期时间为当前时间加上有效期（秒），并提前30分钟
        long nextTime = System.currentTimeMillis() + 1000 * expiresIn - 1000 * 60 * 30;
        // Same now-plus-seconds-minus-30-minutes timestamp; isBaiduExpired compares it with the
        // clock and treats a missing value as expired.
        mSharedPreference.edit().putLong(CACHE_BAIDU_EXPIRES_IN, nextTime).commit();
    }

    /**
     * <p>判断百度的授权是否过期</p>
     *
     * @return true 过期；false 不过期
     */
    public boolean isBaiduExpired() {
        // 判断当前时间是否在百度的授权时间之后，是则返回true
        return System.currentTimeMillis() > mSharedPreference.getLong(CACHE_BAIDU_EXPIRES_IN, 0);
    }

    /**
     * <p>设置百度的token</p>
     *
     * @param token token
     */
    public void setBaiduToken(String token) {
        mSharedPreference.edit().putString(CACHE_BAIDU_TOKEN, token).commit();
    }

    /**
     * <p>获取百度的token</p>
     *
     * @return token
     */
    public String getBaiduToken() {
        return mSharedPreference.getString(CACHE_BAIDU_TOKEN, "");
    }

    // 以下腾讯weibo2的Oauth缓存方法

    /**
     * <p>设置腾讯weibo2的token过期时间</p>
     *
     * @param expiresIn expires in
     */
    public void setTencentWeiboExpiresIn(long expiresIn) {
        // 过期时间为当前时间加上有效期（秒），并提前30分钟
        long nextTime = System.currentTimeMillis() + 1000 * expiresIn - 1000 * 60 * 30;
        // Same expiry formula as the other platforms, so a zero or missing lifetime leaves the
        // token expired.
        mSharedPreference.edit().putLong(CACHE_TENCENT_EXPIRES_IN, nextTime).commit();
    }

    /**
     * <p>判断腾讯weibo2的授权是否过期</p>
     *
     * @return true 过期；false 不过期
     */
    public boolean isTencentWeiboExpired() {
        // 判断当前时间是否在腾讯weibo2的授权时间之后，是则返回true
        return System.currentTimeMillis() > mSharedPreference.getLong(CACHE_TENCENT_EXPIRES_IN, 0);
    }

    /**
     * <p>设置腾讯weibo2的token</p>
     *
     * @param token token
     */
    public void setTencentWeiboToken(String token) {
        mSharedPreference.edit().putString(CACHE_TENCENT_TOKEN, token).commit();
    }

    /**
     * <p>获取腾讯weibo2的token</p>
     *
     * @return token
     */
    public String getTencentWeiboToken() {
        return mSharedPreference.getString(CACHE_TENCENT_TOKEN, "");
    }

    /**
     * <p>设置腾讯weibo2的openid</p>
     *
     * @param openId the open id
     */
    public void setTencentWeiboOpenId(String openId) {
        mSharedPreference.edit().putString(CACHE_TENCENT_OPEN_ID, openId).commit();
    }

    /**
     * <p>获取腾讯weibo2的openid</p>
     *
     * @return the tencent weibo open id
     */
    public String getTencentWeiboOpenId() {
        // Returns an empty string until setTencentWeiboOpenId has run, or after clearTencentWB2.
        return mSharedPreference.getString(CACHE_TENCENT_OPEN_ID, "");
    }

    /**
     * <p>设置腾讯weibo2用户名</p>
     *
     * @param username username
     */
    public void setTencentWeiboName(String username) {
        mSharedPreference.edit().putString(CACHE_TENCENT_USER_NAME, username).commit();
    }

    /**
     * <p>获取腾讯weibo2用户名</p>
     *
     * @return the tencent weibo name
     */
    public String getTencentWeiboName() {
        return mSharedPreference.getString(CACHE_TENCENT_USER_NAME, "");
    }

    /**
     * <p>清空所有腾讯weibo2的信息</p>
     */
    public void clearTencentWB2() {
        this.setTencentWeiboToken("");
        this.setTencentWeiboOpenId("");
        this.setTencentWeiboName("");
        // Clears the token, open id and name, then sets the expiry to 30 minutes ago so
        // isTencentWeiboExpired is true at once.
        this.setTencentWeiboExpiresIn(0);
    }

    // 以下人人网的Oauth缓存方法

    /**
     * <p>设置人人网的token过期时间</p>
     *
     * @param expiresIn expires in
     */
    public void setRenrenExpiresIn(long expiresIn) {
        // 过期时间为当前时间加上有效期（秒），并提前30分钟
        long nextTime = System.currentTimeMillis() + 1000 * expiresIn - 1000 * 60 * 30;
        // Same expiry formula; for example, expiresIn 3600 stores now + 1,800,000 ms, so Renren
        // reads as expired after 30 minutes.
        mSharedPreference.edit().putLong(CACHE_RENREN_EXPIRES_IN, nextTime).commit();
    }

    /**
     * <p>判断人人网的授权是否过期</p>
     *
     * @return true 过期；false 不过期
     */
    public boolean isRenrenExpired() {
        // 判断当前时间是否在人人网的授权时间之后，是则返回true
        return System.currentTimeMillis() > mSharedPreference.getLong(CACHE_RENREN_EXPIRES_IN, 0);
    }

    /**
     * <p>设置人人网的token</p>
     *
     * @param token token
     */
    public void setRenrenToken(String token) {
        mSharedPreference.edit().putString(CACHE_RENREN_TOKEN, token).commit();
    }

    /**
     * <p>获取人人网的token</p>
     *
     * @return token
     */
    public String getRenrenToken() {
        return mSharedPreference.getString(CACHE_RENREN_TOKEN, "");
    }

    /**
     * <p>设置人人网用户名</p>
     *
     * @param username username
     */
    public void setRenrenUserName(String username) {
        mSharedPreference.edit().putString(CACHE_RENREN_USER_NAME, username).commit();
    }

    /**
     * <p>获取人人网用户名</p>
     *
     * @return the renren name
     */
    public String getRenrenUserName() {
        return mSharedPreference.getString(CACHE_RENREN_USER_NAME, "");
    }

    /**
     * <p>清空人人网的信息</p>
     */
    public void clearRenren() {
        this.setRenrenToken("");
        this.setRenrenUserName("");
        // Resets the token and user name, then the expiry through a zero lifetime, which leaves
        // isRenrenExpired true.
        this.setRenrenExpiresIn(0);
    }

    // 以下微信的Oauth缓存方法

    /**
     * <p>设置微信的token过期时间</p>
     *
     * @param expiresIn expires in
     */
    public void setWeixinExpiresIn(long expiresIn) {
        // 过期时间为当前时间加上有效期（秒），并提前30分钟
        long nextTime = System.currentTimeMillis() + 1000 * expiresIn - 1000 * 60 * 30;
        // Same expiry formula; an expiresIn of 1800 or less stores a time at or before now, so
        // isWeixinExpired becomes true almost immediately.
        mSharedPreference.edit().putLong(CACHE_WEIXIN_EXPIRES_IN, nextTime).commit();
    }

    /**
     * <p>判断微信是否过期</p>
     *
     * @return true 过期；false 不过期
     */
    public boolean isWeixinExpired() {
        // 判断当前时间是否在微信的授权时间之后，是则返回true
        return System.currentTimeMillis() > mSharedPreference.getLong(CACHE_WEIXIN_EXPIRES_IN, 0);
    }

    /**
     * <p>设置微信的token</p>
     *
     * @param token token
     */
    public void setWeixinToken(String token) {
        mSharedPreference.edit().putString(CACHE_WEIXIN_TOKEN, token).commit();
    }

    /**
     * <p>获取微信的token</p>
     *
     * @return token
     */
    public String getWeixinToken() {
        return mSharedPreference.getString(CACHE_WEIXIN_TOKEN, "");
    }

    /**
     * <p>清空微信的信息</p>
     */
    public void clearWeixin() {
        this.setWeixinToken("");
        // Only a token and an expiry exist for this platform, and both are reset here.
        this.setWeixinExpiresIn(0);
    }

}
