/*
 * Shows a nine-cell scratch card whose cells are filled from a list of ScratchCardIcon, with icons
 * greyed out when they are not shown and a NewScratchView cover on top. Callers chain the setters
 * for icons, cover, reward flag and listener, then call load. load stops old animations, fills the
 * cells, configures the scratch view and makes the board visible in a posted block. The first
 * touch on the cover starts a looping bounce-and-scale animation on every prize view collected
 * during load. Once the cover reports revealed, the board takes all further touches until the next
 * load.
 */
package com.zaltavia.module_ggl.view

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltavia.module_ggl.R
import com.zaltavia.module_ggl.util.FontLoader
import com.zaltavia.module_ggl.data.ScratchCardIcon
import com.zaltavia.utils.LogUtils

class NinePalaceView : FrameLayout {

    val TAG = "NinePalaceView"

    private var mCoverResId: Int = 0

    private var mIsReward: Boolean = false

    /**
     * Set by setItemImage to the last icon flagged reward. Its resId becomes the image under the
     * cover, and 0 is passed when no icon is flagged.
     */
    var mRewardCardIcon: ScratchCardIcon? = null
    /**
     * Filled in onFinishInflate with the nine cell layouts, in order. Icon i is drawn into cell i,
     * so at most nine icons can be loaded.
     */
    var mItemParents: MutableList<ViewGroup> = mutableListOf()
    var mItemCardIcons: MutableList<ScratchCardIcon> = mutableListOf()

    /**
     * Views that animate once scratching starts, rebuilt on each load. The coin layout or image9,
     * when added, is always the first entry.
     */
    var mPrizeViews: MutableList<View> = mutableListOf()

    /**
     * Built on first use and started on every prize view, so all of them move in step.
     */
    private var mPrizeAnimSet: AnimationSet? = null

    private var mMaxAmount = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout's children are attached to this view directly, and the board stays GONE until
        // load shows it.
        LayoutInflater.from(context).inflate(R.layout.layout_nine_palace, this)
        visibility = View.GONE
    }


    /**
     * The framework calls this only when this view is inflated from XML. A board created in code
     * leaves mItemParents empty.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout1))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout2))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout3))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout4))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout5))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout6))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout7))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout8))
        mItemParents.add(findViewById<LinearLayout>(R.id.imageLayout9))

        val tv_amount = findViewById<TextView>(R.id.tv_amount)
        tv_amount.typeface = FontLoader.getDin1451Font()

    }

    /**
     * The outer listener, which receives the touch-down, reveal and percent events forwarded by
     * the listener set in load.
     */
    private var mScratchRevealListener: NewScratchView.IRevealListener? = null

    fun setScratchRevealListener(listener: NewScratchView.IRevealListener): NinePalaceView {
        mScratchRevealListener = listener
        return this
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the board. Nothing is
     * drawn until load runs.
     */
    fun setIcons(icons: MutableList<ScratchCardIcon>): NinePalaceView {
        this.mItemCardIcons.clear()
        this.mItemCardIcons.addAll(icons)
        return this
    }

    fun setCover(coverResId: Int): NinePalaceView {
        this.mCoverResId = coverResId
        return this
    }

    fun setMaxAmout(maxAmount: Float): NinePalaceView {
        this.mMaxAmount = maxAmount
        return this
    }

    fun setIsReward(isReward: Boolean): NinePalaceView {
        this.mIsReward = isReward
        return this
    }


    /**
     * While true, onInterceptTouchEvent claims every touch, so children such as the scratch view
     * stop receiving input.
     */
    private var mIntercept: Boolean = false

    private fun setOnIntercept(intercept: Boolean) {
        this.mIntercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (mIntercept) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 初始化生成刮刮卡
     */
    fun load() {
        // Stops animations on the previous prize views before that list is cleared, so those views
        // do not keep looping.
        clearScaleAnim()
        // INVISIBLE, unlike GONE, keeps the board in layout while it stays hidden.
        this.visibility = View.INVISIBLE
        this.mPrizeViews.clear()
        // Runs before setItemImage, so the coin layout or image9 lands at index 0 of mPrizeViews.
        setCoinLayoutVisibility()
        setItemImage()

        val scratchView = findViewById<NewScratchView>(R.id.scratchView)

        scratchView.setCoverResId(mCoverResId)
        scratchView.setRewardResId(mRewardCardIcon?.resId ?: 0)
        scratchView.setRevealListener(object : NewScratchView.IRevealListener {
            override fun onTouchDown(iv: NewScratchView?) {
                mScratchRevealListener?.onTouchDown(iv)
                // Guarded by mIsPrizeAnimPlaying, so only the first touch after load starts the
                // animation.
                startRevealAnim()
            }

            override fun onRevealed(iv: NewScratchView?) {
                LogUtils.i(TAG, "onRevealed")
                // From here on the board swallows touches, so scratching cannot continue after the
                // reveal.
                setOnIntercept(true)
                mScratchRevealListener?.onRevealed(scratchView)
            }

            override fun onRevealPercentChangedListener(siv: NewScratchView?, percent: Float) {
                mScratchRevealListener?.onRevealPercentChangedListener(siv, percent)
                siv?.needRevealed()
            }
        })
        // The block runs later on the UI thread, so the board appears and accepts touches again
        // only after load, including startDraw below, has returned.
        findViewById<NewScratchView>(R.id.scratchView).post {
            visibility = View.VISIBLE
            setOnIntercept(false)
        }

        scratchView.startDraw()
    }

    private fun setCoinLayoutVisibility() {
        // In reward mode image9 replaces the coin layout. This reads index 8, so at least nine
        // icons must be set; with icons[8].show true, image9 becomes the first prize view.
        if (mIsReward){
            findViewById<ImageView>(R.id.image9).visibility=VISIBLE
            findViewById<LinearLayout>(R.id.coinLayout).visibility=GONE
            if (mItemCardIcons[8].show) {
                mPrizeViews.add(findViewById<ImageView>(R.id.image9))
            }
        }else{
            findViewById<ImageView>(R.id.image9).visibility=GONE
            findViewById<LinearLayout>(R.id.coinLayout).visibility=VISIBLE
            mPrizeViews.add(findViewById<LinearLayout>(R.id.coinLayout))
        }
    }

    private fun setItemImage() {
        mRewardCardIcon = null
        // Example: an icon with show false gets grey images, an unselected cell and no prize
        // views. An icon with reward true becomes mRewardCardIcon unless a later icon is also
        // flagged.
        for (i in mItemCardIcons.indices) {
            val isShow = mItemCardIcons[i].show
            var childList = getChildImageViewList(mItemParents[i])
            childList.forEach {
                it.setImageResource(mItemCardIcons[i].resId)
                setGrayView(it, !isShow)
            }
            mItemParents[i].isSelected = isShow
            if (mItemCardIcons[i].show) mPrizeViews.addAll(childList)
            if(mItemCardIcons[i].reward) mRewardCardIcon=mItemCardIcons[i]
        }
    }

    /**
     * Walks the group depth-first and collects every ImageView, including those inside nested
     * groups. Other view types are skipped.
     */
    private fun getChildImageViewList(viewGroup: ViewGroup): java.util.ArrayList<ImageView> {
        val arrayList = java.util.ArrayList<ImageView>()
        for (i in 0..viewGroup.childCount) {
            when (val childAt = viewGroup.getChildAt(i)) {
                is ViewGroup -> {
                    arrayList.addAll(getChildImageViewList(childAt))
                }
                is ImageView -> {
                    arrayList.add(childAt)
                }
            }
        }
        return arrayList
    }


    /**
     * Saturation 0 removes all colour, so the icon draws in greys. A null filter restores the
     * original colours.
     */
    private fun setGrayView(imageView: ImageView, gray: Boolean) {
        if (gray) {
            val cm = ColorMatrix()
            cm.setSaturation(0f)
            val grayColorFilter = ColorMatrixColorFilter(cm)
            imageView.colorFilter = grayColorFilter
        } else {
            imageView.colorFilter = null
        }
    }

    private var mIsPrizeAnimPlaying: Boolean = false
    private fun startRevealAnim() {
        if (!mIsPrizeAnimPlaying) {
            mIsPrizeAnimPlaying = true
            mPrizeViews.forEachIndexed { index, view ->
                scaleAnim(view, index == 0)
            }
        }
    }

    private fun clearScaleAnim() {
        mPrizeViews.forEach {
            clearAnim(it)
        }
        // Reset so the next touch-down after a load can start the animation again.
        mIsPrizeAnimPlaying = false
    }

    /**
     * 缩放动画
     *
     * @param imageView 需要缩放动画的View
     */
    private fun scaleAnim(imageView: View, listen: Boolean) {
        // Built once and reused by later calls, so the listen flag has an effect only on the very
        // first call.
        if (mPrizeAnimSet == null) {
            mPrizeAnimSet = AnimationSet(true)
            // Moves from 10% of the view's height below its place to 10% above it. With REVERSE
            // and INFINITE it bobs between the two without end.
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.1f,
                Animation.RELATIVE_TO_SELF,
                -0.1f
            )
            // Grows to 110% around the view's centre and back, in step with the translation.
            val scaleAnimation = ScaleAnimation(
                1f,
                1.1f,
                1f,
                1.1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )
            translateAnimation.setRepeatMode(Animation.REVERSE)
            translateAnimation.setRepeatCount(Animation.INFINITE)
            scaleAnimation.setRepeatMode(Animation.REVERSE)
            scaleAnimation.setRepeatCount(Animation.INFINITE)
            mPrizeAnimSet?.addAnimation(translateAnimation)
            mPrizeAnimSet?.addAnimation(scaleAnimation)
            // Each half-cycle lasts 600 ms, and the overshoot tension of 3 carries the motion past
            // its end point before it settles back.
            mPrizeAnimSet?.setDuration(600)
            mPrizeAnimSet?.setInterpolator(OvershootInterpolator(3f))
            if (listen) {
                translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })

            }
        }
        imageView.startAnimation(mPrizeAnimSet)
    }

    private fun clearAnim(imageView: View) {
        imageView.clearAnimation()
    }
}
