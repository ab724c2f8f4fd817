/*
 * Shows a modal waiting dialog whose message line stays hidden until setMessage gives it text;
 * outside touches do not close it.
 */
package com.yj.mcsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.mcsdk.R;
import com.yj.mcsdk.annotation.Keep;

/**
 * 等待弹窗
 */
public class WaitingDialog extends AlertDialog {
    private TextView messageView;

    @Keep
    public static WaitingDialog builder(Context context) {
        return new WaitingDialog(context);
    }

    public WaitingDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.mc_dialog_waiting, null);
        setCanceledOnTouchOutside(false);
        setView(view);

        // The message starts hidden, so a dialog built without setMessage shows no message line.
        messageView = (TextView) view.findViewById(R.id.message_tv);

        messageView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // Unlike the notice dialogs, no window width is set after showing.
        super.show();
    }

    /**
     * Sets the text and reveals the line; it returns this for chaining before show.
     */
    public WaitingDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }
}
