/*
 * Keeps the SDK login session as a single shared instance: an in-memory UserInfo guarded by a lock
 * and mirrored in SpUtils keys for token, user id and restore payload. Getters read the in-memory
 * session and fall back to the persisted values when it is null. ensureLoggedIn calls authLogin
 * when a restore payload can be found and guestLogin otherwise; both post a common JSON body with
 * signed headers through HttpUtils and hand a good response to updateLoginInfo, which stores and
 * persists the session. refreshToken renews the token at most once per day, and setRestorePayload
 * clears all login state when the account changes.
 */
package com.cmcm.cmgame.remote;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.SessionCallback;
import com.cmcm.cmgame.account.LoginResponse;
import com.cmcm.cmgame.account.TokenRefreshResponse;
import com.cmcm.cmgame.account.UserInfo;
import com.cmcm.cmgame.remote.request.GameTokenRequestParams;
import com.cmcm.cmgame.report.ReportEvent;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.CacheUtils;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.SpUtils;
import com.cmcm.cmgame.utils.StatsReporter;
import com.gm.commonlib.gpvm;
import com.google.gson.Gson;

import okhttp3.Headers;
import okhttp3.RequestBody;

public class AccountManager {

    /**
     * Null means no in-memory session, in which case the getters read SpUtils instead.
     */
    private UserInfo session;
    /**
     * Guards reads and writes of session; updateLoginInfo holds it for its whole store sequence,
     * and setSession can re-enter it there because Java monitors are reentrant.
     */
    private final Object lock = new Object();
    /**
     * Holds a payload that arrives before SDK init; resolveRestorePayload persists it later only
     * if no saved payload exists.
     */
    private String tmpRestorePayload;

    private AccountManager() {
        // Runs once, because the holder below creates the only instance.
        System.loadLibrary("native-gamesdk");
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static final class LoginManagerHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    private UserInfo getSession() {
        synchronized (lock) {
            return session;
        }
    }

    private void setSession(UserInfo session) {
        synchronized (lock) {
            this.session = session;
        }
    }
    /** 获取biz_token */
    public String getBizToken() {
        UserInfo current = getSession();
        if (current != null) {
            return current.getToken();
        } else {
            // An empty default means isLoggedIn reports false when nothing was saved.
            return SpUtils.getString("key_biz_token_cache", "");
        }
    }

    /** 获取用户id */
    public long getUserId() {
        UserInfo current = getSession();
        if (current != null) {
            return current.getUid();
        } else {
            // 0 is both the default here and the value clearLoginCache writes.
            return SpUtils.getLong("key_user_id_cache", 0L);
        }
    }

    /**
     * 获取restorePayload
     */
    public String getRestorePayload() {
        UserInfo current = getSession();
        if (current != null) {
            return current.getRestorePayload();
        } else {
            return SpUtils.getString("key_restore_payload_cache", "");
        }
    }

    /**
     * 设置restorePayload
     */
    public void setRestorePayload(Boolean initedSDk, String restorePayload) {
        // A null or empty payload is ignored and no cache is cleared.
        if (TextUtils.isEmpty(restorePayload))
            return;

        Log.i("gamesdk_Request", "setRestorePayload initedSDk: " + initedSDk);
        // initedSDk must be non-null, since the negation unboxes it.
        if (!initedSDk) {
            //SDK初始化之前的引流东西
            // 换账号了的情况下,需要清理缓存
            CacheUtils.clear();
            // Before init the caches are cleared even if the payload matches the saved one; no
            // login starts here, and since the saved payload was just emptied, a later
            // ensureLoggedIn finds the value in tmpRestorePayload.
            clearLoginCache();
            this.tmpRestorePayload = restorePayload;
        } else {
            // Compared with the persisted payload, not the in-memory session.
            String savedRestorePayLoad = SpUtils.getString("key_restore_payload_cache", "");
            Log.i("gamesdk_Request", "setRestorePayload initedSDk: true");

            //SDK初始化之后的引流东西
            if (!restorePayload.equals(savedRestorePayLoad)) {
                // 换账号了的情况下,需要清理缓存
                CacheUtils.clear();
                // Only a different payload triggers this: clear everything, persist the new
                // payload, then start authLogin at once.
                clearLoginCache();
                saveRestorePayload(restorePayload);
                authLogin();
            }
        }
    }

    /** 是否已登录 */
    public boolean isLoggedIn() {
        // Logged in means a non-empty token in the session or, without one, in SpUtils.
        return !TextUtils.isEmpty(getBizToken());
    }

    /** 检查登录态 */
    public void ensureLoggedIn() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            // resolveRestorePayload may persist tmpRestorePayload as a side effect before
            // authLogin runs.
            if (!TextUtils.isEmpty(resolveRestorePayload())) {
                authLogin();
            } else {
                AccountManager.getInstance().guestLogin();
            }
        }
    }


    /** 游客登录 */
    private void guestLogin() {
        Log.d("gamesdk_Request", "get tourist account");

        String url = LoginUrls.touristLoginUrl;
        // The URL must start with http: or https:, otherwise the call returns with only a log
        // line; e.g. a null base URL yields "null/xyx_sdk/user/tourist_login", which is rejected.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "guestLogin error and url: " + url);
            return;
        }

        String body = buildCommonBody();
        // The same body string feeds both the signed headers and the request, so the signature
        // matches what is sent.
        HttpUtils.request(url, buildHeaders(body), RequestBody.create(HttpUtils.MEDIA_TYPE, body),
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        LoginResponse response = new Gson().fromJson(resp, LoginResponse.class);
                        if (response.getCommonResponse() != null) {
                            int retCode = response.getCommonResponse().getRet();
                            // ret 0 is success; guest failures report event 1 with code 1 for a
                            // non-zero ret and code 3 for a missing common block or a network
                            // failure, while updateLoginInfo uses code 2 for an empty token.
                            if (retCode == 0) {
                                Log.i("gamesdk_Request", "游客登录成功");
                                updateLoginInfo(response);
                            } else {
                                Log.e("gamesdk_Request", "游客登录失败，ret：" + retCode);
                                new ReportEvent().report(1, 1, "请求失败");
                            }
                        } else {
                            Log.e("gamesdk_Request", "游客登录数据异常");
                            new ReportEvent().report(1, 3, "请求异常");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.e("gamesdk_Request", "游客登录失败", throwable);
                        new ReportEvent().report(1, 3, "请求异常");
                    }
                });
    }

    /**
     * Rejects a missing user or empty token without touching state; otherwise stores the session,
     * persists token, uid, payload and login flag, passes a non-empty payload to the session
     * callback, and calls LoginReporter, all while holding the lock.
     */
    private void updateLoginInfo(LoginResponse response) {
        synchronized (lock) {
            UserInfo loginInfo = response.getUserInfo();
            if (loginInfo == null || loginInfo.getToken().isEmpty()) {
                Log.e("gamesdk_Request", "更新用户数据，token为空");
                new ReportEvent().report(1, 2, "请求到的数据为空");
                return;
            }
            Log.i("gamesdk_Request", "updateLoginInfo");
            setSession(loginInfo);
            // 存储用户ID、token和restorePayload
            SpUtils.putString("key_biz_token_cache", loginInfo.getToken());
            SpUtils.putLong("key_user_id_cache", loginInfo.getUid());
            SpUtils.putString("key_restore_payload_cache", loginInfo.getRestorePayload());
            // 设置已经登录
            SpUtils.putBoolean("key_account_is_login", true);

            // 回调透传字段
            SessionCallback sessionCallback = AppContext.getSessionCallback();
            if (!TextUtils.isEmpty(loginInfo.getRestorePayload()) && sessionCallback != null) {
                sessionCallback.onRestorePayload(loginInfo.getRestorePayload());
            }

            LoginReporter.onLoginUpdated();
        }
    }

    public void reportLoginState(){
        // Delegates to LoginReporter with no state kept here.
        LoginReporter.reportLoginState();
    }

    /** 清除账号 */
    public void clearLoginCache() {
        // Resets the session and every persisted value to what the getters treat as logged out (""
        // and 0), and also resets the cmcp value with an expiry of -1.
        setSession(null);
        // 清理Token、用户ID和restorePayload
        SpUtils.putString("key_biz_token_cache", "");
        SpUtils.putLong("key_user_id_cache", 0L);
        SpUtils.putString("key_restore_payload_cache", "");
        // 设置未登录
        SpUtils.putBoolean("key_account_is_login", false);
        // 清空cmcp
        SpUtils.putString("cmcp", "");
        SpUtils.putLong("cmcp-expire-time", -1L);
    }

    /** 刷新Token */
    public void refreshToken() {
        // Refreshing needs an existing token from the session or SpUtils.
        if (!isLoggedIn()) {
            Log.i("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }

        // 每天只能刷新一次
        final long last = SpUtils.getLong("key_last_refresh_token", 0L);
        // last > 0 skips the check for a never-refreshed account; the time is stored only on
        // success, so a failed attempt can retry the same day.
        if (last > 0 && StatsReporter.isToday(last)) {
            Log.i("gamesdk_Request", "今天刷新token已完成");
            return;
        }

        Log.i("gamesdk_Request", "开始刷新token");

        String url = LoginUrls.refreshTokenUrl;
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "performRefreshToken error and url: " + url);
            return;
        }

        // Same body and header scheme as the login calls.
        String body = buildCommonBody();
        HttpUtils.request(url, buildHeaders(body), RequestBody.create(HttpUtils.MEDIA_TYPE, body),
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        TokenRefreshResponse response = new Gson().fromJson(resp, TokenRefreshResponse.class);
                        if (response.getCommonResponse() != null) {
                            int retCode = response.getCommonResponse().getRet();
                            if (retCode == 0) {
                                // A new token replaces the session token and the saved one; the
                                // payload is optional and is persisted and forwarded only when
                                // non-empty. Refresh failures report event 2, with code 2 for an
                                // empty token, 3 for a non-zero ret or network failure, and 1 for
                                // a missing common block.
                                if (!TextUtils.isEmpty(response.getRefreshToken())) {
                                    Log.i("gamesdk_Request", "刷新token成功");
                                    saveBizToken(response.getRefreshToken());
                                    SpUtils.putLong("key_last_refresh_token", System.currentTimeMillis());

                                    // 回调透传字段
                                    if (!TextUtils.isEmpty(response.getRestorePayload())) {
                                        saveRestorePayload(response.getRestorePayload());
                                        SessionCallback sessionCallback = AppContext.getSessionCallback();
                                        if (sessionCallback != null) {
                                            sessionCallback.onRestorePayload(response.getRestorePayload());
                                        }
                                    }
                                } else {
                                    new ReportEvent().report(2, 2, "请求到的数据为空");
                                }
                            } else {
                                Log.e("gamesdk_Request", "刷新token失败，ret：" + retCode);
                                new ReportEvent().report(2, 3, "请求异常");
                            }
                        } else {
                            Log.e("gamesdk_Request", "刷新token数据异常");
                            new ReportEvent().report(2, 1, "请求失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.e("gamesdk_Request", "请求刷新token接口异常了：", throwable);
                        new ReportEvent().report(2, 3, "请求异常");
                    }
                });
    }

    /** restorePayload登录 */
    private void authLogin() {
        // Sends the same common body as guestLogin; success goes through updateLoginInfo as well.
        Log.i("gamesdk_Request", "开始AuthLogin");

        String url = LoginUrls.authLoginUrl;
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "performAuthLogin error and url: " + url);
            return;
        }

        String body = buildCommonBody();
        HttpUtils.request(url, buildHeaders(body), RequestBody.create(HttpUtils.MEDIA_TYPE, body),
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        LoginResponse response = new Gson().fromJson(resp, LoginResponse.class);
                        if (response.getCommonResponse() != null) {
                            int retCode = response.getCommonResponse().getRet();
                            if (retCode == 0) {
                                Log.i("gamesdk_Request", "AuthLogin成功");
                                // Checks the token here too so an empty token reports event 4 with
                                // code 2, not event 1 as updateLoginInfo would.
                                if (response.getUserInfo() == null || response.getUserInfo().getToken().isEmpty()) {
                                    Log.i("gamesdk_Request", "performAuthLogin，token为空");
                                    new ReportEvent().report(4, 2, "请求到的数据为空");
                                    return;
                                }
                                updateLoginInfo(response);
                            } else {
                                Log.e("gamesdk_Request", "AuthLogin失败，ret：" + retCode);
                                new ReportEvent().report(4, 1, "请求失败");
                            }
                        } else {
                            Log.e("gamesdk_Request", "AuthLogin数据异常");
                            new ReportEvent().report(4, 3, "请求异常");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.e("gamesdk_Request", "请求AuthLogin接口异常了：", throwable);
                        new ReportEvent().report(4, 3, "请求异常");
                    }
                });
    }

    /**
     * Updates the shared session object in place and the persisted copy, so getBizToken returns
     * the new token either way.
     */
    private void saveBizToken(String token) {
        UserInfo current = getSession();
        if (current != null) {
            current.setToken(token);
        }
        SpUtils.putString("key_biz_token_cache", token);
    }

    /**
     * Same in-place plus persisted update as saveBizToken, for the payload.
     */
    private void saveRestorePayload(String restorePayload) {
        UserInfo current = getSession();
        if (current != null) {
            current.setRestorePayload(restorePayload);
        }
        SpUtils.putString("key_restore_payload_cache", restorePayload);
    }

    /**
     * Looks at the session or saved payload first, then at tmpRestorePayload, which is persisted
     * so later calls find it in SpUtils; returns "" when neither exists.
     */
    private String resolveRestorePayload() {
        String restorePayload = getRestorePayload();
        Log.i("gamesdk_Request", "getTrulyRestorePayload");
        if (!TextUtils.isEmpty(restorePayload)) {
            return restorePayload;
        }
        if (!TextUtils.isEmpty(tmpRestorePayload)) {
            saveRestorePayload(tmpRestorePayload);
            return tmpRestorePayload;
        }
        return "";
    }

    private Headers buildHeaders(String body) {
        Headers.Builder builder = new Headers.Builder();

        // Computed from the exact body string and its length, so the body must not change after
        // this call.
        String md5Secret = gpvm.stringFromJNI(body, body.length());
        // The access key is the app id, a colon, and a fixed suffix.
        String accessKey = AppContext.getAppId() + ":" + "ACCESS_KEY_PLACEHOLDER";

        builder.add("X-Md5-Secret", md5Secret);
        builder.add("X-Access-Key", accessKey);
        // Seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
        builder.add("X-Ts", currentTimestamp());
        builder.add("X-Cf-Appid", AppContext.getAppId());
        // Uses AppContext's uid, not the user id held by this class.
        builder.add("X-Cf-Uid", Long.toString(AppContext.getUid()));

        return builder.build();
    }

    private String buildCommonBody() {
        // Wraps the parameters JSON under a "common" key, giving {"common":{...}}.
        return "{\"common\":" + new GameTokenRequestParams().toJsonString() + "}";
    }

    private String currentTimestamp() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }
}
