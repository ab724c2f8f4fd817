/*
 * Loading indicator dialog with no bound views. It leaves the screen behind undimmed, closes on
 * back, and ignores outside touches.
 */
package com.zaltavia.view.dialog;

import android.view.View;

import com.zaltavia.view.R;

public class LoadingDialogFragment extends BaseDislogFragment {

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }


    @Override
    boolean isTransparent() {
        return true;
    }

    @Override
    boolean isCanceledBack() {
        return true;
    }

    @Override
    boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_loading_dialog;
    }

    @Override
    void initViewData(View view) {

    }



}
