/*
 * Serializable read-only accessors for one task row's icon, app name, notes and time tip.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;

@Keep
public interface MyTaskInfo extends Serializable {
    @Keep
    String getAppIcon();
    @Keep
    String getAppName();
    @Keep
    String getNotes();
    @Keep
    String getTimeTip();
}
