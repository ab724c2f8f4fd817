/*
 * Wraps android.util.Log with a global switch and a default tag. Nothing is written until enable()
 * has been called, and no call turns it back off. Every level method drops the message when the
 * tag or message is null or empty, and the message-only overloads use the tag given to setTag.
 */
package com.yj.mcsdk.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Starts as "", so the message-only overloads log nothing until setTag supplies a non-empty
     * tag.
     */
    private static String tag = "";
    /**
     * False by default, which drops every call.
     */
    private static boolean enabled;


    public static void enable(){
        enabled = true;
    }

    /**
     * Replaces only the default tag; calls that pass their own tag ignore it.
     */
    public static void setTag(String tag){
        Logger.tag = tag;
    }

    public static void logError(String tag, String msg) {
        if(!enabled){
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so neither a null tag nor a null message
        // reaches Log.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        Log.e(tag, msg, tr);
    }

    public static void logInfo(String tag, String msg) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.i(tag, msg, tr);
    }

    public static void logDebug(String tag, String msg) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d(tag, msg, tr);
    }

    public static void logVerbose(String tag, String msg) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.v(tag, msg);
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.v(tag, msg, tr);
    }

    public static void logWarn(String tag, String msg) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.w(tag, msg);
    }

    public static void logWarn(String tag, String msg, Throwable tr) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.w(tag, msg, tr);
    }

    public static void logWtf(String tag, String msg) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.wtf(tag, msg);
    }

    public static void logWtf(String tag, String msg, Throwable tr) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.wtf(tag, msg, tr);
    }

    /**
     * The static tag is read at call time, so a later setTag applies to every following
     * message-only call at every level.
     */
    public static void logError(String msg) {
        logError(tag, msg);
    }

    public static void logError(String msg, Throwable tr) {
        logError(tag, msg, tr);
    }

    public static void logInfo(String msg) {
        logInfo(tag, msg);
    }

    public static void logInfo(String msg, Throwable tr) {
        logInfo(tag, msg, tr);
    }

    public static void logDebug(String msg) {
        logDebug(tag, msg);
    }

    public static void logDebug(String msg, Throwable tr) {
        logDebug(tag, msg, tr);
    }

    public static void logVerbose(String msg) {
        logVerbose(tag, msg);
    }

    public static void logVerbose(String msg, Throwable tr) {
        logVerbose(tag, msg, tr);
    }

    public static void logWarn(String msg) {
        logWarn(tag, msg);
    }

    public static void logWarn(String msg, Throwable tr) {
        logWarn(tag, msg, tr);
    }

    public static void logWtf(String msg) {
        logWtf(tag, msg);
    }

    public static void logWtf(String msg, Throwable tr) {
        logWtf(tag, msg, tr);
    }

}
