/*
 * Adapts the base countdown timer to whole seconds: the constructor multiplies both arguments by
 * 1000 for the base class, and the start and tick hooks divide the milliseconds they receive back
 * by 1000 before passing them to optional listeners. Each listener is null until set, and while it
 * is unset its hook does nothing.
 */
package com.zaltavia.utils.timer;

public class SecondCountDownTimer extends BaseCountDownTimer {

    private OnTimerStartListener mOnTimerStartListener = null;
    private OnTimerTickListener mOnTimerTickListener = null;
    private OnTimerFinishListener mOnTimerFinishListener = null;

    /**
     * 构造方法
     *
     * @param millisInFuture    倒计时的总时长（秒）
     * @param countDownInterval 倒计时间隔时长（秒）
     */
    public SecondCountDownTimer(long millisInFuture, long countDownInterval) {
        // For example, arguments (60, 1) reach the base class as 60000 ms total and a 1000 ms
        // interval.
        super(millisInFuture * 1000L, countDownInterval * 1000L);
    }

    @Override
    protected void onTimerStart(long millisInFuture) {
        // 倒计时开始
        if (mOnTimerStartListener != null) {
            mOnTimerStartListener.onStart(millisInFuture / 1000L);
        }
    }

    @Override
    protected void onTimerTick(long millisUntilFinished) {
        // 倒计时开始在执行
        if (mOnTimerTickListener != null) {
            // Integer division truncates, so 4999 ms remaining is reported as 4.
            mOnTimerTickListener.onTick(millisUntilFinished / 1000L);
        }
    }

    @Override
    public void onTimerFinish() {
        // 倒计时结束
        if (mOnTimerFinishListener != null) {
            mOnTimerFinishListener.onFinish();
        }
    }

    public void setOnTimerStartListener(OnTimerStartListener onTimerStartListener) {
        this.mOnTimerStartListener = onTimerStartListener;
    }

    public void setOnTimerTickListener(OnTimerTickListener onTimerTickListener) {
        this.mOnTimerTickListener = onTimerTickListener;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener timerFinishListener) {
        this.mOnTimerFinishListener = timerFinishListener;
    }

    // 倒计时开始监听类
    public interface OnTimerStartListener {
        void onStart(long millisInFuture);
    }

    // 倒计时中监听类
    public interface OnTimerTickListener {
        void onTick(long millisUntilFinished);
    }

    // 倒计时结束监听类
    public interface OnTimerFinishListener {
        void onFinish();
    }

}
