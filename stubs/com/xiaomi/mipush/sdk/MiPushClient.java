// Stand-in for Xiaomi MiPush's MiPushClient (com.xiaomi.mipush.sdk, no public artifact): keeps alias, account, topics and accept time the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
    public static String appId;
    public static boolean paused;
    public static final Set<String> ALIASES = new LinkedHashSet<>();
    public static final Set<String> ACCOUNTS = new LinkedHashSet<>();
    public static final Set<String> TOPICS = new LinkedHashSet<>();
    public static String acceptTime = "";

    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        acceptTime = startHour + ":" + startMin + "-" + endHour + ":" + endMin;
    }

    public static void setAlias(Context context, String alias, String category) {
        ALIASES.add(alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        ALIASES.remove(alias);
    }

    public static void setUserAccount(Context context, String account, String category) {
        ACCOUNTS.add(account);
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        ACCOUNTS.remove(account);
    }

    public static void subscribe(Context context, String topic, String category) {
        TOPICS.add(topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        TOPICS.remove(topic);
    }
}
