/*
 * Declares what a screen's view exposes: loading, empty and keyboard state, refresh and load-more
 * switches, its Context, and closing itself.
 */
package com.zaltavia.frame.common.mvvm.view;

import android.content.Context;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void setLoadingVisible(boolean isVisible);

    void hideKeyboard();

    void setEmptyVisible(boolean isVisible);

    Context getContext();

    void finish();

    void setRefreshEnabled(boolean isRefreshEnabled);

    void setLoadMoreEnabled(boolean isLoadMoreEnabled);
}
