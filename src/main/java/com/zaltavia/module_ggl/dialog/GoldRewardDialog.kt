/*
 * Shows a full-screen coin-reward dialog set up through its nested builder: the builder writes the
 * fields, then build() wires the buttons and fills the amount, the progress bar and the optional
 * double-reward row from them. When enabled, showing the dialog plays a coin sound whose volume
 * drops as the system music volume rises. The double-reward button marks the reward claimed and
 * hands the dialog to the listener, which lets the continue button close it freely. Without that,
 * closes are counted in SPUtils and stop working once the count would pass three. Dismissal
 * detaches extra views from the activity's decor view and then notifies the listener.
 */
package com.zaltavia.module_ggl.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zaltavia.module_ggl.R
import com.zaltavia.module_ggl.data.AdInfo
import com.zaltavia.module_ggl.util.AmountFormatter
import com.zaltavia.module_ggl.view.ImagePressView
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.sp.SPUtils
import java.util.ArrayList
import java.util.Random

/**
 * 金币领取弹窗
 */
class GoldRewardDialog(private val activity: Activity) :
    Dialog(activity, R.style.money_sdk_no_dim_dialog) {

    /**
     * Inflated without a parent so the dialog owns it; every findViewById below searches this
     * tree.
     */
    private val contentView: View = LayoutInflater.from(activity)
        .inflate(R.layout.sdk_dialog_gold_reward, null as ViewGroup?, false)
    private var rewardAmount: Int = 0
    private var remark: String? = null
    private var listener: GoldRewardListener? = null
    private var subtitle: String? = null
    private var soundEnabled: Boolean = true
    private var closeOnClick: Boolean = false
    private var showDoubleReward: Boolean = false
    private var autoClose: Boolean = false
    private var currentGold: Int = 0
    private var adInfo: AdInfo? = null

    private var animationView: LottieAnimationView? = null
    private val animationFolders = arrayOf(
        "dialog_ad_anim_01",
        "dialog_ad_anim_02",
        "dialog_ad_anim_03"
    )
    private val animationFiles = arrayOf(
        "dialog_ad_anim_01.json",
        "dialog_ad_anim_02.json",
        "dialog_ad_anim_03.json"
    )
    private var overlayView: View? = null

    private var spareView: View? = null
    /**
     * Set only by the double-reward button; once true, the continue button dismisses without
     * touching the counter.
     */
    private var rewardClaimed: Boolean = false //是否点击了翻倍领取
    private val random = Random()

    private val simpleName = javaClass.simpleName
    private var progressWidthPx = 0

    init {
        // Back presses and outside taps do not close the dialog, so closing goes through
        // dismiss(), as the continue button does.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(contentView)
        // Pixel span that showGoldProgress scales by the percentage to place the current-gold
        // label along the bar.
        this.progressWidthPx = DensityUtils.dp2px(164f)

        val window: Window? = window
        if (window != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            window.setLayout(-1, -1)
        }
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnimScale)
        }
    }


    /**
     * The dialog is created up front and each with* call writes straight into it; build() must
     * come last, since it reads those fields once to fill the views.
     */
    class GoldRewardDialogBuilder(activity: Activity) {

        private val dialog = GoldRewardDialog(activity)

        fun withAdInfo(adInfo: AdInfo?): GoldRewardDialogBuilder {
            dialog.adInfo = adInfo
            return this
        }

        fun withListener(listener: GoldRewardListener): GoldRewardDialogBuilder {
            dialog.listener = listener
            return this
        }

        fun withSoundEnabled(soundEnabled: Boolean): GoldRewardDialogBuilder {
            dialog.soundEnabled = soundEnabled
            return this
        }

        fun withSubtitle(subtitle: String?): GoldRewardDialogBuilder {
            dialog.subtitle = subtitle
            return this
        }

        fun withRewardAmount(rewardAmount: Int): GoldRewardDialogBuilder {
            dialog.rewardAmount = rewardAmount
            return this
        }

        fun withCurrentGold(currentGold: Int): GoldRewardDialogBuilder {
            dialog.currentGold = currentGold
            return this
        }

        fun withRemark(remark: String?): GoldRewardDialogBuilder {
            dialog.remark = remark
            return this
        }

        fun withShowDoubleReward(showDoubleReward: Boolean): GoldRewardDialogBuilder {
            dialog.showDoubleReward = showDoubleReward
            return this
        }

        fun withCloseOnClick(closeOnClick: Boolean): GoldRewardDialogBuilder {
            dialog.closeOnClick = closeOnClick
            return this
        }

        fun withAutoClose(autoClose: Boolean): GoldRewardDialogBuilder {
            dialog.autoClose = autoClose
            return this
        }

        fun build(): GoldRewardDialog {
            return dialog.build()
        }
    }

    /**
     * Later field changes reach the views only through the public show* methods.
     */
    private fun build(): GoldRewardDialog {
        bindClickListeners()
        refresh()
        return this
    }

    override fun show() {
        super.show()
        playSoundIfEnabled()
    }

    override fun dismiss() {
        super.dismiss()
        removeViews()
        listener?.onDismiss()
    }

    private fun playSoundIfEnabled() {
        if (soundEnabled) {
            playCoinSound()
        }
    }

    private fun removeViews() {
        val rootView = this.activity.window?.decorView as ViewGroup
        rootView.removeView(overlayView)
        rootView.removeView(animationView)
    }

    /**
     * 播放金币音效
     */
    private fun playCoinSound() {
        val mediaPlayer = MediaPlayer.create(
            this.context,
            R.raw.money_sdk_coin_down
        )
        val audioManager = this.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Current 5 of max 15 gives 1 - 5/16 = 0.6875; with no AudioManager both reads are 0 and
        // the volume is 1.
        val v = 1.0f - (audioManager?.getStreamVolume(
            AudioManager.STREAM_MUSIC)
            ?: 0) / ((audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            ?: 0) + 1).toFloat()
        mediaPlayer.setVolume(v, v)
        // No reference to the player is kept after this method, so it is released here once
        // playback ends.
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }

    /**
     * 绑定按钮监听（点击关闭）
     */
    private fun bindClickListeners() {
        contentView.findViewById<TextView>(R.id.double_reward)?.setOnClickListener {
            rewardClaimed = true
            // The dialog stays open; the listener decides what happens next and may call
            // dismiss().
            listener?.onDoubleReward(this)
        }
        contentView.findViewById<ImagePressView>(R.id.continue_btn)?.setOnClickListener {
            if (rewardClaimed) {
                dismiss()
            } else {
                // 没看激励视频 处理逻辑 3次上限
                val videoTimes = (SPUtils.getInstance()["no_look_video_times", 0]).toInt() + 1
                // Counts 1 to 3 are saved and close the dialog; from the fourth press on, nothing
                // is saved and the button closes nothing.
                if (videoTimes <= 3) {
                    SPUtils.getInstance().put("no_look_video_times", videoTimes)
                    dismiss()
                }
            }
        }
    }

    /**
     *刷新UI
     */
    private fun refresh() {
        showRewardAmount(rewardAmount)
        showGoldProgress(showDoubleReward)
        readAutoClose()
    }

    fun showRewardAmount(rewardAmount: Int) {
        contentView.findViewById<TextView>(R.id.reward_amount)?.text =
            AmountFormatter.format(rewardAmount)
    }

    /**
     * Stores the value only; call showGoldProgress afterwards to update the bar and labels.
     */
    fun setCurrentGoldValue(currentGold: Int) {
        this.currentGold = currentGold
    }

    fun showGoldProgress(show: Boolean) {
        contentView.findViewById<RelativeLayout>(R.id.double_reward_layout)?.visibility =
            if (show) View.VISIBLE else View.GONE
        val strFormat = AmountFormatter.format(this.currentGold)
        // Round-trips through the formatted text: currentGold 15000 formats to "1.50", which
        // parses to 1.5.
        val goldValue = strFormat.toFloat()
        contentView.findViewById<AppCompatTextView>(R.id.currentGoldNumTv).text = "${goldValue}元"
        // The target is the next whole unit above the current value: 1.5 gives 2, so percent is 75
        // and the label shifts by 75% of progressWidthPx.
        val v = goldValue.toInt() + 1
        contentView.findViewById<AppCompatTextView>(R.id.goldMoneyTv).text = "${v}元"
        val percent = (goldValue / v * 100).toInt()
        contentView.findViewById<ProgressBar>(R.id.goldProgressbar).setProgress(percent)
        val layoutParams =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // 0 is the parent id, which pins the label to the parent's top and start before the margin
        // offsets it.
        layoutParams.topToTop = 0
        layoutParams.startToStart = 0
        layoutParams.leftMargin = progressWidthPx * percent / 100
        contentView.findViewById<AppCompatTextView>(R.id.currentGoldNumTv)
            .layoutParams = layoutParams
    }

    /**
     * 读取自动关闭标记
     */
    private fun readAutoClose() {
        val autoClose = this.autoClose
    }

    fun getActivity(): Activity {
        return activity
    }

    fun getSimpleName(): String {
        return simpleName
    }

    private fun addLottieAnimation(frameLayout: ViewGroup?) {
        if (frameLayout != null) {
            val animationView = LottieAnimationView(context)
            // Height follows the content width at a fixed 698:920 ratio with integer division, so
            // width 460 gives 349; before layout the width is 0, and so is the height.
            val animationHeight = this.contentView.width * 698 / 920
            var layoutParams = FrameLayout.LayoutParams(-1, animationHeight)
            animationView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            val pickRandomStyle = pickRandomStyle()
            // Style n selects folder and file n-1, which keeps each image folder paired with its
            // json; with 0 the view is added but nothing plays.
            if (pickRandomStyle > 0) {
                animationView.setImageAssetsFolder(animationFolders[pickRandomStyle - 1])
                animationView.setAnimation(animationFiles[pickRandomStyle - 1])
                animationView.setRepeatCount(LottieDrawable.INFINITE)
                animationView.playAnimation()
            }
            frameLayout.addView(animationView, layoutParams)
        }
    }

    private fun pickRandomStyle(): Int {
        var parseInt = 0
        // Returns 0 when adInfo is null or no entry passes isValidDialogStyle. For "2,2,3" with
        // both values valid, the list is [2, 3] and each is returned with equal chance.
        adInfo?.let {
            val arrayList: MutableList<String> = ArrayList()
            if (!TextUtils.isEmpty(it.dialog_style)) {
                for (str in it.dialog_style.split(",")) {
                    if (it.isValidDialogStyle(str) && !arrayList.contains(str)) {
                        arrayList.add(str)
                    }
                }
            }
            if (arrayList.isNotEmpty()) {
                parseInt = (arrayList[random.nextInt(arrayList.size)]).toInt()
            }
        }

        return parseInt
    }

    /**
     * 奖励弹窗监听
     */
    interface GoldRewardListener {
        /**
         * onDismiss fires from dismiss() after the extra views are removed; onDoubleReward fires
         * from the double-reward button.
         */
        fun onDismiss()
        fun onDoubleReward(goldRewardDialog: GoldRewardDialog)
    }

}
