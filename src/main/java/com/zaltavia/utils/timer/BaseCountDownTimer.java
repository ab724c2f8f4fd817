package com.zaltavia.utils.timer;

import android.os.CountDownTimer;

/**
 * 毫秒级倒计时基类，子类接收开始、每次间隔与结束回调
 */
public abstract class BaseCountDownTimer {

    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private CountDownTimer mTimer;

    public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountDownInterval = countDownInterval;
    }

    /**
     * 开始（或重新开始）倒计时
     */
    public void start() {
        cancel();
        onTimerStart(mMillisInFuture);
        mTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimerFinish();
            }
        }.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    protected abstract void onTimerStart(long millisInFuture);

    protected abstract void onTimerTick(long millisUntilFinished);

    protected abstract void onTimerFinish();
}
