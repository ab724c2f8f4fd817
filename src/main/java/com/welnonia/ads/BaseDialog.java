package com.welnonia.ads;

import android.app.Dialog;
import android.content.Context;

/**
 * A custom dislike dialog that an express ad shows instead of its own.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
