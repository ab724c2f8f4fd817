package com.yj.mcsdk.smartrefresh.listener;

/** An app bar's offset: fully expanded (top) / fully collapsed (bottom). */
public interface OffsetCallback {
    void onOffsetStateChanged(boolean atTop, boolean atBottom);
}
