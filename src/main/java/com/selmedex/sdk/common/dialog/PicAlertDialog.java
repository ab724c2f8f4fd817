package com.selmedex.sdk.common.dialog;

import android.content.Context;

import java.util.Arrays;

/** Where a picture for the page comes from: 0 camera, 1 gallery, 2 cancel. */
public class PicAlertDialog extends BottomListAlertDialog {

    public interface MyListener extends BottomListAlertDialog.MyListener {
    }

    public PicAlertDialog(Context context) {
        super(context, Arrays.asList("拍照", "从相册选择", "取消"));
    }

    @Override
    public PicAlertDialog builder() {
        super.builder();
        return this;
    }
}
