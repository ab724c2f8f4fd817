// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, no public artifact): answers as a WeChat user who is signed in and authorises the app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The signed-in account of the stand-in's WeChat: its user info as WeChat hands it over. */
    public static final Map<String, String> USER = new HashMap<>();

    static {
        USER.put("openid", "o-standin-wechat-user-1");
        USER.put("uid", "o-standin-wechat-user-1");
        USER.put("unionid", "u-standin-wechat-user-1");
        USER.put("name", "微信用户");
        USER.put("gender", "男");
        USER.put("iconurl", "http://upload.example/head/wechat.png");
        USER.put("profile_image_url", "http://upload.example/head/wechat.png");
        USER.put("city", "深圳");
        USER.put("province", "广东");
        USER.put("country", "中国");
    }

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Authorises (when the config asks) and hands the user's info to the listener, as WeChat's callback would. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>(USER);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, action, data));
    }
}
