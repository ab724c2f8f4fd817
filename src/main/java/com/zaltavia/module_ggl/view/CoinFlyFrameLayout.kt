/*
 * Overlay that flies a burst of gold coin images from a randomised start area to one target point.
 * Construction adds the coins. Both onSizeChanged and startFly scatter them by setting margins
 * from startLocation. startFly then posts per-coin work that reads each coin's laid-out left and
 * top. Each coin drops briefly, then follows a random quadratic curve to destLocation. isAnim and
 * a shared finish counter tie the coins together: the listener hears startFly once per run, and
 * endFly 200 ms after the last coin lands.
 */
package com.zaltavia.module_ggl.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.module_ggl.R
import com.zaltavia.utils.DensityUtils
import java.util.Random

class CoinFlyFrameLayout : FrameLayout {
    var coinViews: MutableList<ImageView> = mutableListOf<ImageView>() // 金币View集合
    /**
     * Read as x base, x spread, y base, y spread; for example, [100, 50, 200, 40] with nextFloat
     * 0.5 gives margins 125 and 220.
     */
    var startLocation = intArrayOf(0, 0, 0, 0)// 开始坐标
    /**
     * Target x and y are applied through view.x and view.y, so they are in this layout's own
     * coordinates.
     */
    var destLocation = intArrayOf(0, 0)   // 目标坐标
    private val random = Random()
    /**
     * True from startFly until every coin's curve has ended; while true, startFly returns early.
     */
    var isAnim = false
    var coinFlyListener: OnCoinFlyListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addCoinView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 测量开始坐标
        for (view in coinViews) {
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.leftMargin = (startLocation[0] + startLocation[1] * random.nextFloat()).toInt()
            layoutParams.topMargin = (startLocation[2] + startLocation[3] * random.nextFloat()).toInt()
            view.layoutParams = layoutParams
        }
    }

    /**
     * 添加金币布局
     */
    private fun addCoinView() {
        // nextInt(5) yields 0 to 4, so each layout holds 10 to 14 coins, each 36 dp square.
        val count = random.nextInt(5) + 10
        for (i in 0 until count) {
            val coinView = ImageView(context)
            val width: Int = DensityUtils.dp2px(36f)
            val params =
                LayoutParams(width, width)
            coinView.setImageResource(R.drawable.icon_gold)
            addView(coinView, params)
            coinViews.add(coinView)
        }
    }

    fun startFly() {
        for (view in coinViews) {
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.leftMargin = (startLocation[0] + startLocation[1] * random.nextFloat()).toInt()
            layoutParams.topMargin = (startLocation[2] + startLocation[3] * random.nextFloat()).toInt()
            view.layoutParams = layoutParams;
        }
        // Only the first call of a run goes past this point; later calls return until the last
        // coin clears isAnim.
        if (isAnim) return
        // 开始动画回调
        coinFlyListener?.startFly()
        isAnim = true
        visibility = VISIBLE//显示出来
        // Captured by every coin's end listener, so reaching coinViews.size marks the last coin of
        // this run.
        var mCount = 0
        for (view in coinViews) {
            // Deferred through the view's message queue, so left and top are read after this loop
            // returns rather than during the margin updates.
            view.post {
                val startX: Float
                val startY: Float
                val ranX: Float
                val ranY: Float
                val ctrlY: Float
                val dropDistance: Int = DensityUtils.dp2px(20f)
                startX = view.left.toFloat()
                startY = view.top.toFloat()
                // The curve starts where the 80ms drop of dropDistance ends.
                ranY = (startY + dropDistance)

                // An 80 ms straight drop of 20 dp. Its start listener makes coins left invisible
                // by a previous run visible again.
                val objectAnimator = ValueAnimator.ofFloat(0f, dropDistance.toFloat())
                objectAnimator.duration = 80
                objectAnimator.interpolator = AccelerateDecelerateInterpolator()
                objectAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    view.x = startX
                    view.y = (startY + value)
                }
                objectAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        view.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                })
                objectAnimator.start()

                var mEndX = destLocation[0]
                var mEndY = destLocation[1]
                // The control x is random between start and target: startX 100 and target 300 give
                // checkRandom(200), so ranX falls from 100 to 299.
                if (startX <= mEndX) {
                    ranX = startX + checkRandom((mEndX - startX).toInt()).toFloat()
                } else {
                    ranX = startX - checkRandom((startX - mEndX).toInt()).toFloat()
                }
                // The same rule for y, measured from the dropped position ranY instead of startY.
                if (ranY <= mEndY) {
                    ctrlY = ranY + checkRandom((mEndY - ranY).toInt()).toFloat()
                } else {
                    ctrlY = ranY - checkRandom((ranY - mEndY).toInt()).toFloat()
                }
                val mPath = Path()
                mPath.moveTo(startX, ranY)
                mPath.quadTo(ranX, ctrlY, mEndX.toFloat(), mEndY.toFloat())
                // With forceClosed false, the measured length covers only the open curve, so the
                // animated distance ends exactly at the target.
                var pathMeasure = PathMeasure(mPath, false)
                // 属性动画实现（pathMeasure.getLength()为曲线长度，这个animator会根据百分比算出当前point的坐标）
                val valueAnimator = ValueAnimator.ofFloat(0f, pathMeasure.length)
                valueAnimator.duration = 400  //动画时间

                // The curve starts 330 ms after this call, so the coin rests at the end of the 80
                // ms drop for 250 ms before moving.
                valueAnimator.startDelay = 330L
                valueAnimator.interpolator = AccelerateDecelerateInterpolator()  //设置加速器
                val currentPosition = FloatArray(2)
                // 添加监听器，获取动画过程中的实时值
                valueAnimator.addUpdateListener { animation ->
                    // 获取当前沿曲线移动的距离
                    val value = animation.animatedValue as Float
                    // 获取当前点坐标封装到currentPosition
                    // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                    // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标。
                    pathMeasure.getPosTan(value, currentPosition, null)
                    view.x = currentPosition[0].toFloat()
                    view.y = currentPosition[1].toFloat()
                }
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                    }

                    // Each coin hides on arrival. The last coin to finish clears isAnim, sets the
                    // whole layout GONE, and reports endFly 200 ms later.
                    override fun onAnimationEnd(animation: Animator?) {
                        view.visibility = View.INVISIBLE
                        mCount++
                        if (mCount.equals(coinViews.size)) {
                            isAnim = false
                            visibility = View.GONE
                            postDelayed({
                                coinFlyListener?.endFly()
                            }, 200)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                })
                valueAnimator.start()
            }
        }
    }

    /**
     * Random.nextInt rejects a bound of 0, so a zero distance maps to 0; otherwise the result is 0
     * to max minus 1. Callers pass only non-negative distances.
     */
    fun checkRandom(max: Int): Int {
        return if (max == 0) 0 else random.nextInt(max)
    }

    /**
     * startFly fires before the layout is made visible; endFly fires after it is gone.
     */
    interface OnCoinFlyListener {
        /**
         * 开始动画
         */
        fun startFly()

        /**
         * 结束动画
         */
        fun endFly()
    }

}
