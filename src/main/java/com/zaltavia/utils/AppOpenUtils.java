package com.zaltavia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开第三方应用（QQ、微信）
 */
public class AppOpenUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 打开与指定 QQ 号的临时会话
     */
    public static void openQQChat(Context context, String qq) {
        if (!AppInfoUtils.isAppInstalled(context, QQ_PACKAGE)) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWechat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 直接打开微信扫一扫
     */
    public static void toWeChatScanDirect(Context context) {
        if (!AppInfoUtils.isAppInstalled(context, WECHAT_PACKAGE)) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.LauncherUI"));
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }
}
