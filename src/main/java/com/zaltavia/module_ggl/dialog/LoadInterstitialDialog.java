/*
 * Shows a full-width, non-cancellable loading dialog with a spinning icon. show starts the
 * rotation and posts two delayed tasks on a main-thread handler. One task tells the
 * TimeoutListener after 5 seconds; the other dismisses the dialog after timeoutMillis, which
 * defaults to 15 seconds. Any dismissal, including the automatic one, cancels the animator and
 * removes both pending tasks.
 */
package com.zaltavia.module_ggl.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zaltavia.module_ggl.R;

public class LoadInterstitialDialog extends Dialog {
    private static final String TAG = "LoadInterstitialDialog";
    private Context context;

    private ImageView loadingIcon;

    private ValueAnimator rotateAnimator;

    private Handler handler = new Handler(Looper.getMainLooper());
    private long timeoutMillis = 15 * 1000L;

    private TimeoutListener timeoutListener;

    /**
     * Read only when show posts the timers, so it must be set before show. Below 5000, say 3000,
     * the auto-dismiss at 3 s removes the pending notify task, and the listener never runs.
     */
    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public LoadInterstitialDialog(Context context) {
        super(context, R.style.money_sdk_LoadInterstitialDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_load_interstitial);
        // Sets the width in pixels from getScreenWidth, which gives 0 when no WindowManager is
        // available.
        findViewById(R.id.rl_dialog).getLayoutParams().width = getScreenWidth(context);
        loadingIcon = findViewById(R.id.iv_loading);
    }

    @Override
    public void show() {
        if (context == null) {
            return;
        }
        // Skips showing on a finishing or destroyed activity, where adding the window would fail.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        try {
            super.show();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        startSpinning();
        scheduleTimers();
    }

    @Override
    public void dismiss() {
        if (context == null) {
            return;
        }
        // When the window can no longer be dismissed normally, the animator and pending tasks are
        // still cleared.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                stopSpinning();
                handler.removeCallbacksAndMessages(null);
                return;
            }
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        stopSpinning();
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleTimers() {
        // 超时后消失
        handler.postDelayed(autoDismissTask, timeoutMillis);
        // 5秒后通知
        handler.postDelayed(timeoutNotifyTask, 5 * 1000L);
    }

    private Runnable autoDismissTask = () -> {
        dismissIfShowing();
    };

    private void dismissIfShowing() {
        if (isShowing()) {
            hideDialog();
        }
    }

    private Runnable timeoutNotifyTask = () -> {
        notifyTimeout();
    };

    private void notifyTimeout() {
        // Fires only while the dialog is still up. Any dismissal before 5 seconds has already
        // removed this task from the handler.
        if (isShowing() && timeoutListener != null) {
            timeoutListener.onTimeout();
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }


    private void hideDialog() {
        stopSpinning();
        dismiss();
    }

    private void startSpinning() {
        // Reuses an existing animator. stopSpinning nulls it, so each show after a dismissal
        // builds a fresh animator on loadingIcon.
        if (rotateAnimator == null) {
            // Rotates from 0 to -360 degrees, counter-clockwise, one turn per 500 ms, repeating
            // until cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, -360f);
        }
        rotateAnimator.setDuration(500);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void stopSpinning() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes system bars, so the width can exceed the app's usable area.
        display.getRealSize(point);
        return point.x;
    }
}
