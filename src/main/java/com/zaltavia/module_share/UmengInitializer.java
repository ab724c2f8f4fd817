/*
 * Initializes the Umeng SDK for a phone device with the given app key and channel, switches page
 * tracking to automatic collection, and turns SDK logging on or off.
 */
package com.zaltavia.module_share;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengInitializer {

    public static void initUmeng(Context context, String umKey, boolean enableLog, String Channel) {
        UMConfigure.init(context, umKey, Channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //设置Log开关，true或者false控制
        UMConfigure.setLogEnabled(enableLog);
    }
}
