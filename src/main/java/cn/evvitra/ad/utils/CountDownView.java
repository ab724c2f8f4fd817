package cn.evvitra.ad.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 闪屏跳过按钮：start 后每秒减一（从 5 开始），到 0 时回调 onFinish
 */
public class CountDownView extends TextView {
    private static final int SECONDS = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimerListener listener;
    private int secondsLeft;

    public interface CountDownTimerListener {
        void onFinish();

        void onTick();
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacksAndMessages(null);
        secondsLeft = SECONDS;
        tick();
    }

    private void tick() {
        setText("跳过 " + secondsLeft);
        if (secondsLeft-- <= 0) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        if (listener != null) {
            listener.onTick();
        }
        handler.postDelayed(this::tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
