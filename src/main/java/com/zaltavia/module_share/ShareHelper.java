/*
 * Static helpers that start third-party sharing, login authorization and user-info requests
 * through the Umeng social SDK for a chosen platform, plus a loading dialog shown over the last
 * activity used. Each share or user-info call first checks that the platform's client app is
 * installed, showing a toast and returning early if not. It then stores the activity in a shared
 * weak reference before handing a ShareAction or UMShareAPI request to the SDK. The dialog methods
 * depend on that stored activity, so one of the other calls must come first.
 */
package com.zaltavia.module_share;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.dialog.LoadingDialogFragment;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 分享封装helper
 *
 */

public class ShareHelper {

    /**
     * Last activity passed to any share, user-info or authorize call; held weakly so this static
     * field does not keep a finished activity from being collected, which means get() can later
     * return null.
     */
    private static WeakReference<FragmentActivity> currentActivity;

    /**
     * Only the most recently shown dialog; showing another overwrites this reference, and
     * dismissLoadingDialog acts on that one alone.
     */
    private static LoadingDialogFragment mLoadingDialog;

    /**
     * 调用分享后的回调
     */
    public static UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success and errors are only logged; start and cancel do nothing, so callers get no
            // result back from this listener.
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 第三方授权回调
     */
    public static UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("data",data.toString());
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("data","" + t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 分享网页，并且传递要分享的imageUrl
     *
     * @param activity 哪个类需要分享
     * @param title    标题
     * @param msg      内容
     * @param url      要分享的网页链接
     * @param img      图片地址
     * @param type     分享平台
     */
    public static void shareWebWithImageUrl(FragmentActivity activity, String title, String msg, String url, String img, SHARE_MEDIA type) {
        // QQ and QZone both need the QQ client installed; the check is by package name and, on
        // failure, shows a toast and ends without sharing.
        if ((type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }

        // WeChat chat and Moments both need the WeChat client; other platforms pass both checks
        // untouched.
        if ((type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }

        if (!url.contains("http")) {
            url = "https://" + url;
        }
        // Stored before sharing so showLoadingDialog can later attach to this activity.
        currentActivity = new WeakReference<>(activity);
        // msg goes both as the action text and as the web card's description, with the image given
        // by img as the card picture; results reach shareListener.
        new ShareAction(activity).withText(msg).setPlatform(type)
                .withMedia(new UMWeb(url, title, msg, new UMImage(activity, img)))
                .setCallback(shareListener).share();
    }

    /**
     * 分享网页，并且传递要分享的bitmap
     *
     * @param activity 哪个类需要分享
     * @param title    标题
     * @param msg      内容
     * @param url      要分享的网页链接
     * @param img      本地bitmap
     * @param type     分享平台
     */
    public static void shareWebWithBitmap(FragmentActivity activity, String title, String msg, String url, Bitmap img, SHARE_MEDIA type) {
        // Same install checks and url handling as shareWebWithImageUrl; only the card image comes
        // from an in-memory bitmap.
        if ((type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }

        if ((type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }

        if (!url.contains("http")) {
            url = "https://" + url;
        }
        currentActivity = new WeakReference<>(activity);
        new ShareAction(activity).withText(msg).setPlatform(type)
                .withMedia(new UMWeb(url, title, msg, new UMImage(activity, img)))
                .setCallback(shareListener).share();
    }

    /**
     * 分享文字和图片
     *
     * @param activity 哪个类需要分享
     * @param title    内容
     * @param img      图片地址
     * @param type     分享平台
     */
    public static void shareTextWithImageUrl(FragmentActivity activity, String title, String img, SHARE_MEDIA type) {
        if ((type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }

        currentActivity = new WeakReference<>(activity);
        // Sends title as plain text alongside an image built from img, with no web link.
        new ShareAction(activity).setPlatform(type).withText(title)
                .withMedia(new UMImage(activity, img)).setCallback(shareListener)
                .share();
    }

    /**
     * 分享图片
     *
     * @param activity 哪个类需要分享
     * @param bitmap   bitmap
     * @param type     分享平台
     */
    public static void shareImageBitmap(FragmentActivity activity, Bitmap bitmap, SHARE_MEDIA type) {

        if ((type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }

        currentActivity = new WeakReference<>(activity);
        // The same bitmap serves as both the full image and its thumbnail.
        UMImage image = new UMImage(activity, bitmap);
        // 设置缩略图
        UMImage thumb = new UMImage(activity, bitmap);
        image.setThumb(thumb);
        new ShareAction(activity).setPlatform(type).withMedia(image)
                .setCallback(shareListener).share();
    }

    /**
     * 获取第三方账号用户信息
     *
     * @param activity 当前页面
     * @param type     第三方平台
     */
    public static void fetchUserInfo(FragmentActivity activity, SHARE_MEDIA type, UMAuthListener listener) {

        if ((type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }

        if ((type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }

        currentActivity = new WeakReference<>(activity);

        // A fresh config is set on the activity's UMShareAPI before each request, asking the SDK
        // to authorize the account before it returns user info.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.setShareConfig(config);

        // Profile data or failure arrives through the caller's listener, not authListener.
        shareAPI.getPlatformInfo(activity, type, listener);
    }

    /**
     * 第三方登录授权
     *
     * @param activity 当前页面
     * @param type     第三方平台
     */
    public static void authorize(FragmentActivity activity, SHARE_MEDIA type, UMAuthListener listener) {
        // Unlike the other entry points, no installed-app check runs here; the request goes
        // straight to the SDK's OAuth verification with the caller's listener.
        currentActivity = new WeakReference<>(activity);
        UMShareAPI.get(activity).doOauthVerify(activity, type, listener);
    }

    /**
     * 显示加载dialog
     *
     * @return LoadingDialogFragment
     */
    public static LoadingDialogFragment showLoadingDialog() {
        mLoadingDialog = LoadingDialogFragment.newInstance();
        // Needs currentActivity set by an earlier share, user-info or authorize call and still
        // alive; with no such call currentActivity is null and this throws, and if the activity
        // was collected get() returns null.
        mLoadingDialog.show(currentActivity.get().getSupportFragmentManager());
        return mLoadingDialog;
    }

    /**
     * dismiss dialog
     */
    public static void dismissLoadingDialog() {
        // Does nothing if no dialog has been shown; the field keeps its reference after
        // dismissing, so a later call reaches the same dialog object.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
    }
}
