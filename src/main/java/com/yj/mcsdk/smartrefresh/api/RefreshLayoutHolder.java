package com.yj.mcsdk.smartrefresh.api;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** Something holding a refresh layout. */
public interface RefreshLayoutHolder {
    RefreshLayout getRefreshLayout();
}
