package com.selmedex.sdk.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A list of choices at the bottom of the screen; a tap tells the listener the choice's index. */
public class BottomListAlertDialog {

    public interface MyListener {
        void take(int which);
    }

    private final Dialog dialog;
    private MyListener listener;

    public BottomListAlertDialog(Context context, List<String> items) {
        dialog = new Dialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            int which = i;
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.take(which);
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
    }

    public BottomListAlertDialog builder() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public void setMyListener(MyListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
