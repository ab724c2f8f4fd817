package com.yj.mcsdk.recycler;

import android.content.Context;

/** What a row binds in: the adapter's context. */
public class HolderContext {
    private final Context context;

    public HolderContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
