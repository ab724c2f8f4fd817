/*
 * Builds a lucky-wheel widget in code: a TurntableView above a start button that stacks an image,
 * a label and a countdown panel. A spin chains three rotation animators: a short accelerating
 * turn, an endlessly repeating linear turn, and a decelerating turn that stops on the winning
 * cell. The caller must call setParts first, then onStartTurntable; the button click only notifies
 * the listener. The result later arrives through onStopTurntable, and the end turn begins at the
 * next repeat of the linear turn. mLastAngle carries the wheel's resting angle from one spin or
 * idle rotation into the next.
 */
package com.zaltavia.game_turntable.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltavia.game_turntable.R;
import com.zaltavia.game_turntable.data.AwardData;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大转盘旋转布局
 */
public class TurntableRelativeLayout extends RelativeLayout {
    private static final String TAG = "TurntableRelativeLayout2";

    /**
     * 转盘状态的监听
     */
    public interface OnTurntableStatusListener {
        /**
         * 结束
         */
        void onTurntableFinish();

        /***
         * 点击开始
         */
        void onTurntableStart();
    }

    private TurntableView mTurntableView;
    /**
     * Button container; its three children all fill it, so the countdown panel sits over the label
     * and the two are swapped by visibility.
     */
    public ViewGroup mTurntableStartView;//按钮
    /**
     * Replaced by a new set on every buttonAnim call; onStopButtonAnim and onDetachedFromWindow
     * cancel only the latest one.
     */
    private AnimatorSet mStartBtnAnimatorSet;//按钮动画
    /**
     * 是否运行
     */
    private boolean isTurntableRunning;

    private OnTurntableStatusListener mOnTurntableStatusListener;
    private TextView mBtnText;

    private LinearLayout mCountDownLayout;
    private TextView mCountDownText;
    private TextView mCountDownHintText;

    private int mParts;//总的份数
    /**
     * Index into mTableCells of the winning cell, or -1 for no prize; onEndAnim turns it into the
     * stop angle.
     */
    private int mEndParts;//中奖的index
    /**
     * Degrees per cell, 360 divided by mParts; with 8 cells it is 45.
     */
    private float mAngleUnit;//每一个的角度
    /**
     * Full turns made by the start animator, half the turns of each middle pass, and the divisor
     * in the end duration formula.
     */
    private int mRepeatNum = 1;//旋转的基数
    private List<AwardData> mTableCells;//cell集合

    /**
     * 500 ms is used both for the start animator and for each pass of the middle animator.
     */
    private static final long mDurationTime = 500;//开始转动时间

    /**
     * One full idle turn takes 42 seconds, so the idle spin moves about 8.6 degrees per second.
     */
    private static final long mAutoDurationTime = 42000;//匀速转动时间

    //上一次角度
    private float mLastAngle;

    private ObjectAnimator mAutoAnim;//空转动画

    private ObjectAnimator mStartAnim;//第一次转动动画

    private ObjectAnimator mMiddleAnim;//匀速转动动画

    private ObjectAnimator mEndAnim;//结束动画

    /**
     * Set by onStopTurntable and read only at each repeat of the middle animator, which then
     * switches to the end animator.
     */
    private boolean isAnimEnd;//是否可以进入结束动画

    public TurntableRelativeLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public TurntableRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TurntableRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLastAngle = 0f;
        mTableCells = new ArrayList<>();
        //添加转盘
        mTurntableView = new TurntableView(getContext());
        // The id is needed so the start button can be placed with the BELOW rule further down.
        mTurntableView.setId(R.id.turntable_view2);

        //布局参数
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Integer math on screen width pulls the wheel upward; for a width of 1080 this gives
        // -(1644 / 2) - 36 = -858 px.
        layoutParams.topMargin = -(ScreenUtils.getScreenWidth() * 274 / 180) / 2 - (ScreenUtils.getScreenWidth() * 12 / 360);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(mTurntableView, layoutParams);

        //添加开始按钮
        mTurntableStartView = new RelativeLayout(getContext());

        // The start button is 150 by 164 dp. The negative 24 dp top margin set below makes it
        // overlap the bottom edge of the wheel by that amount.
        LayoutParams layoutParams1 = new LayoutParams(DensityUtils.dp2px(150), DensityUtils.dp2px(164));
        //布局参数
        layoutParams1.addRule(CENTER_HORIZONTAL);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.turntable_view2);
        layoutParams1.topMargin = -DensityUtils.dp2px(24);


        //设置背景图片
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.icon_turntable_start);
        LayoutParams layoutParams2 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mTurntableStartView.addView(imageView, layoutParams2);

        //添加文本
        mBtnText = new TextView(getContext());
        mBtnText.setText("立即\n抽奖");
        mBtnText.setLineSpacing(0, 0.9f);
        mBtnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        mBtnText.setLetterSpacing(0.1f);
        mBtnText.setTextColor(Color.parseColor("#B14619"));
        mBtnText.setGravity(Gravity.CENTER);
        mBtnText.setShadowLayer(3f, 0, DensityUtils.dp2px(1), Color.parseColor("#ffffe7b7"));
        mBtnText.getPaint().setFakeBoldText(true);

        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mTurntableStartView.addView(mBtnText, layoutParams3);


        //下面是倒计时，和其他
        mCountDownLayout = new LinearLayout(getContext());
        mCountDownLayout.setGravity(Gravity.CENTER);
        // Hidden until setCountDown or setTimesUp shows it in place of the label.
        mCountDownLayout.setVisibility(INVISIBLE);
        mCountDownLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams5 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mTurntableStartView.addView(mCountDownLayout, layoutParams5);

        mCountDownText = new TextView(getContext());
        mCountDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        mCountDownText.setTextColor(Color.parseColor("#E78B2B"));
        mCountDownText.setLineSpacing(0, 1.2f);
        mCountDownText.getPaint().setFakeBoldText(true);
        //布局参数
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCountDownLayout.addView(mCountDownText, linearLayoutParams);

        mCountDownHintText = new TextView(getContext());
        mCountDownHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mCountDownHintText.setTextColor(Color.parseColor("#E78B2B"));
        mCountDownHintText.setText("转盘奖励\n生成中");
        mCountDownHintText.setGravity(Gravity.CENTER_HORIZONTAL);
        mCountDownHintText.setLineSpacing(0, 1.2f);
        mCountDownHintText.getPaint().setFakeBoldText(true);
        //布局参数
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCountDownLayout.addView(mCountDownHintText, linearLayoutParams2);

        // Layout params are attached here, so the addView call at the end of init uses them.
        mTurntableStartView.setLayoutParams(layoutParams1);


        // A click only reports to the listener and never starts a spin itself; setCountDown blocks
        // clicks by disabling the button.
        mTurntableStartView.setOnClickListener(v -> {
            if (mOnTurntableStatusListener != null) {
                mOnTurntableStatusListener.onTurntableStart();
            }
        });
        addView(mTurntableStartView);
    }

    /**
     * Shows the countdown text and the generating hint in place of the label and disables the
     * button until setCountDownEnd runs.
     */
    public void setCountDown(String text) {
        mTurntableStartView.setEnabled(false);
        mCountDownText.setText(text);
        mCountDownText.setVisibility(VISIBLE);
        mCountDownLayout.setVisibility(VISIBLE);
        mCountDownHintText.setText("转盘奖励\n生成中");
        mBtnText.setVisibility(INVISIBLE);

    }

    /**
     * Reverses setCountDown: hides the panel, shows the label and re-enables clicks.
     */
    public void setCountDownEnd() {
        mCountDownLayout.setVisibility(INVISIBLE);
        mBtnText.setVisibility(VISIBLE);
        mTurntableStartView.setEnabled(true);
    }

    public void setTimesUp() {
        // GONE rather than INVISIBLE, so the vertically centred panel shows the hint on its own.
        mCountDownText.setVisibility(GONE);
        mCountDownHintText.setText("今日次数\n已用完");
        mCountDownLayout.setVisibility(VISIBLE);
        mBtnText.setVisibility(INVISIBLE);
    }


    /**
     * Read by the set's end callback to decide whether to restart the pulse.
     */
    private boolean isStartButtonAnimLoop = true;

    public void onStopButtonAnim() {
        if (mStartBtnAnimatorSet != null) {
            // The flag must be cleared before cancel, because cancelling an AnimatorSet also fires
            // onAnimationEnd, which would otherwise restart it at once.
            isStartButtonAnimLoop = false;
            mStartBtnAnimatorSet.cancel();
        }
    }

    public void onButtonAnim() {
        isStartButtonAnimLoop = true;
        buttonAnim();
    }

    /**
     * One pulse scales the button from 1.0 to 1.1 in 400 ms and back in 280 ms, 680 ms per cycle.
     */
    private void buttonAnim() {
        final ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(mTurntableStartView, View.SCALE_X, new float[]{1.0f, 1.1f});
        final ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(mTurntableStartView, View.SCALE_Y, new float[]{1.0f, 1.1f});
        scaleXAnimator1.setDuration(400);
        scaleXAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimator1.setDuration(400);
        scaleYAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());

        final ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(mTurntableStartView, View.SCALE_X, new float[]{1.1f, 1.0f});
        final ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(mTurntableStartView, View.SCALE_Y, new float[]{1.1f, 1.0f});
        scaleXAnimator2.setDuration(280);
        scaleXAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimator2.setDuration(280);
        scaleYAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        mStartBtnAnimatorSet = new AnimatorSet();
        mStartBtnAnimatorSet.play(scaleYAnimator1).with(scaleXAnimator1);
        // The shrink pair starts only after the grow X animator ends, so the two halves play one
        // after the other.
        mStartBtnAnimatorSet.play(scaleYAnimator2).with(scaleXAnimator2).after(scaleXAnimator1);

        mStartBtnAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet has no repeat count, so the loop restarts the set from its own end
                // callback while the flag stays true.
                if (isStartButtonAnimLoop) {
                    mStartBtnAnimatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mStartBtnAnimatorSet.start();

    }


    /**
     * Cancelling the start animator fires its end callback, which starts the middle animator, so
     * the middle one is cancelled after it. Cancelling the end animator likewise runs its finish
     * callback.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAutoAnim != null) {
            mAutoAnim.cancel();
        }
        if (mStartAnim != null) {
            mStartAnim.cancel();
        }
        if (mMiddleAnim != null) {
            mMiddleAnim.cancel();
        }
        if (mEndAnim != null) {
            mEndAnim.cancel();
        }

        if (mStartBtnAnimatorSet != null) {
            isStartButtonAnimLoop = false;
            mStartBtnAnimatorSet.cancel();
        }
    }

    /**
     * 设置份数
     *
     * @param parts 转盘的奖品集合
     */
    public void setParts(List<AwardData> parts) {
        // An empty list gives mParts 0 and an infinite mAngleUnit from float division;
        // onStopTurntable then bails out on the empty list.
        mParts = parts.size();
        //计算每一个的角度
        mAngleUnit = 360f / mParts;
        // The same list instance is cleared and refilled each time, so TurntableView always
        // receives this object.
        mTableCells.clear();
        mTableCells.addAll(parts);
        mTurntableView.setParts(mTableCells);
    }

    /**
     * 点击开始转动
     */
    public boolean onStartTurntable() {
        // Repeated taps during a spin return false. The flag is cleared only in the end animator's
        // callback, and only when a listener is set.
        if (isTurntableRunning) {
            return false;
        }
        isTurntableRunning = true;
        // Resets the end flag so a result from the previous spin cannot end this one at the first
        // repeat.
        isAnimEnd = false;
        onStopAutoAnim();
        onStopButtonAnim();

        onStartAnim();
        return true;
    }

    /**
     * 停止旋转
     *
     * @param isEnd 是否结束
     * @param index 中奖的奖品，为 null 说明没有中奖
     */
    public void onStopTurntable(boolean isEnd, AwardData index) {

        // Returns without setting isAnimEnd, so the middle animator keeps repeating.
        if (mTableCells.isEmpty()) {//说明里面的东西是空的
            LogUtils.w(TAG, "mTableCells是空的，bugly有反馈过");
            return;
        }

        if (index != null) {
            //比对id，找到中奖的 index
            for (int i = 0; i < mTableCells.size(); i++) {
                // Matches by id, which each cell must have non-null. If no id matches, mEndParts
                // keeps its value from the previous call.
                if (mTableCells.get(i).getId().equals(index.getId())) {
                    mEndParts = i;
                    break;
                }
            }
        } else {
            mEndParts = -1;//说明没有中奖
        }

        // With isEnd false the index is stored but the wheel keeps spinning until a later call
        // passes true.
        isAnimEnd = isEnd;
        LogUtils.d(TAG, "中奖index为：" + mEndParts);
    }

    /***
     * 匀速转动动画
     */
    public void onAutoAnim() {
        // Cancels any running idle animator so two never drive the rotation at once.
        if (mAutoAnim != null && mAutoAnim.isRunning()) {
            mAutoAnim.cancel();
        }
        //匀速转动
        mAutoAnim = ObjectAnimator.ofFloat(mTurntableView, "rotation", mLastAngle, mLastAngle + 360f);
        mAutoAnim.setInterpolator(new LinearInterpolator());
        mAutoAnim.setDuration(mAutoDurationTime);
        mAutoAnim.addUpdateListener(animation -> {
            // Wrapped to 0–360 so a spin started mid-idle begins at the wheel's visible angle; an
            // animated value of 400 is stored as 40.
            mLastAngle = (float) animation.getAnimatedValue();
            mLastAngle %= 360;
        });
        mAutoAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mAutoAnim.start();
    }

    public void onStopAutoAnim() {
        if (mAutoAnim != null) {
            mAutoAnim.cancel();
        }
    }

    /**
     * 开始动画，三个连续动画
     */
    private void onStartAnim() {
        if (mStartAnim != null && mStartAnim.isRunning()) {
            mStartAnim.cancel();
        }
        //加速执行和开始点击的加速相接的
        mStartAnim = ObjectAnimator.ofFloat(mTurntableView, View.ROTATION, mLastAngle, mLastAngle + (mRepeatNum * 360f));
        mStartAnim.setInterpolator(new AccelerateInterpolator());
        mStartAnim.setDuration(mDurationTime);
        mStartAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //播放一个匀速动画
                onMiddleAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mStartAnim.start();

    }

    /***
     * 匀速转动一直到正确的 index
     */
    private void onMiddleAnim() {
        // Built once with its listener and only restarted on later spins. Each pass runs from 0 to
        // 720 × mRepeatNum degrees in 500 ms, repeating forever.
        if (mMiddleAnim == null) {
            //匀速转动
            mMiddleAnim = ObjectAnimator.ofFloat(mTurntableView, "rotation", 0f, mRepeatNum * 2 * 360f);
            mMiddleAnim.setInterpolator(new LinearInterpolator());
            mMiddleAnim.setDuration(mDurationTime);
            mMiddleAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Checked only at pass boundaries, so after the result arrives the current 500
                    // ms pass finishes first. The rotation is then at a multiple of 360, which
                    // lets the end animator start from 0 without a visible jump.
                    if (isAnimEnd) {
                        //如果结果已经返回，则跳出
                        animation.cancel();
                        // Cancelling inside the repeat callback is harmless here because the
                        // middle animator's other callbacks are empty.
                        onEndAnim();
                    }
                }
            });
            mMiddleAnim.setRepeatCount(ObjectAnimator.INFINITE);
        }
        mMiddleAnim.start();
    }

    /**
     * 开始结束的动画
     */
    private void onEndAnim() {
        //最终停下的角度
        float countAngle = 0f;
        // With no prize the wheel makes one extra full turn and stops at angle 0 modulo 360.
        if (mEndParts == -1) {
            //没有中奖
            countAngle = 360f;
        } else {
            // With 8 cells and index 2: 360 - 90 = 270, then minus 22.5 leaves 247.5, the centre
            // of that cell. Index 0 gives 337.5.
            countAngle = 360f - (mEndParts * mAngleUnit);
            //停在该份的正中心
            countAngle -= (mAngleUnit / 2f);//偏移一半的量
        }

        //根据角度计算时间: countAngle/(360*mRepeatNum)
        long durationTime = (long) ((mDurationTime / (360f * mRepeatNum)) * countAngle);
        // Stored as the resting angle, since the end value 360 × mRepeatNum + countAngle equals
        // countAngle modulo 360.
        mLastAngle = countAngle;
        mEndAnim = ObjectAnimator.ofFloat(mTurntableView, "rotation", 0f, (mRepeatNum * 360f) + countAngle);
        mEndAnim.setInterpolator(new DecelerateInterpolator());
        mEndAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnTurntableStatusListener != null) {
                    // Clears the running flag only when a listener exists, then reports the
                    // finished spin.
                    isTurntableRunning = false;
                    mOnTurntableStatusListener.onTurntableFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //旋转角度越多，则时间越长
        mEndAnim.setDuration(durationTime + 1500);
        mEndAnim.start();
    }


    /**
     * One listener receives both the button-click notice and the end-of-spin notice; passing null
     * silences both.
     */
    public void setOnTurntableStatusListener(OnTurntableStatusListener onTurntableStatusListener) {
        mOnTurntableStatusListener = onTurntableStatusListener;
    }
}
