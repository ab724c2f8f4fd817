/*
 * Loads one native ad into a caller-supplied container and binds its icon and text to views in
 * that container. loadAd resolves the ad code id and starts the request. The result arrives in
 * NativeAdLoadListener, which stores the ad as currentAd, slides the container in and calls
 * bindAd. The position number picks one of two view sets, animations and gravities. One ad is
 * shared through currentAd for all containers, and it is destroyed when the next load starts.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_ad.R
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

/**
 * 原生广告
 * 调用顺序：
 * 1. loadAd 加载广告
 */
object NativeAdManager {
    /**
     * Holds the last ad delivered to any NativeAdLoadListener. Loading into two containers leaves
     * only the later ad here.
     */
    var currentAd: NativeUnifiedADData? = null
    /**
     * Position 0 selects the left-side views, animation and gravity; any other value selects the
     * right-side set.
     */
    fun loadAd(
        activity: Activity,
        mContainer: NativeAdContainer,
        position: Int
    ) {
        // The value stored under key_gdt_ad takes precedence over the resource default. It is
        // copied only while ConfigManager has no id, so once that id is non-empty the stored value
        // is read and then ignored.
        var gdt_xitiao_codeid =
            SPUtils.getInstance().get("key_gdt_ad", ResUtils.getString(R.string.zqb_gdt_xitiao_codeid))
        if (ConfigManager.gdtXitiaoCodeid.isEmpty()){
            ConfigManager.gdtXitiaoCodeid = gdt_xitiao_codeid
        }
        var nativeUnifiedAD = NativeUnifiedAD(
            activity,
            ConfigManager.gdtXitiaoCodeid,
            NativeAdLoadListener(
                position,
                mContainer,
                activity
            )
        )
        // 拉取广告，一次拉取一个广告
        nativeUnifiedAD.loadData(1)
        //如果current不为空，则销毁
        currentAd?.let {
            // Runs after the new request has started; the field keeps the destroyed ad until
            // onADLoaded replaces it.
            it.destroy()
        }
    }

    fun bindAd(
        activity: Activity,
        ad: NativeUnifiedADData,
        mContainer: NativeAdContainer,
        position: Int
    ) {
        // 可点击的视图
        val clickableViews: MutableList<View> = ArrayList()
        val adPatternType = ad.adPatternType
        // Only pattern types 1 and 4 fill and register views. Any other type binds with an empty
        // clickable list and leaves the views as they were.
        when (adPatternType) {
            1, 4 -> {
                clickableViews.add(
                    mContainer
                )
                    // Position 0 fills three views, including the description; other positions
                    // fill a two-view set with no description.
                    if (position == 0) {
                        val mIvAd: ImageView = mContainer.findViewById(R.id.gdt_img_logo)
                        val mTvTitle: TextView = mContainer.findViewById(R.id.gdt_title)
                        val mTvDesc: TextView = mContainer.findViewById(R.id.gdt_describe)
                        clickableViews.add(mIvAd)
                        clickableViews.add(mTvTitle)
                        clickableViews.add(mTvDesc)
                        GlideEngine.createGlideEngine().loadImage(
                            activity,
                            ad.iconUrl, mIvAd
                        )
                        mTvTitle.text = ad.title
                        mTvDesc.text = ad.desc
                    } else {
                        val mIvAd: ImageView = mContainer.findViewById(R.id.gdt_img_logo_1)
                        val mTvTitle: TextView = mContainer.findViewById(R.id.gdt_title_1)
                        clickableViews.add(mIvAd)
                        clickableViews.add(mTvTitle)
                        GlideEngine.createGlideEngine().loadImage(
                            activity,
                            ad.iconUrl, mIvAd
                        )
                        mTvTitle.text = ad.title
                    }
            }
            else -> {
            }
        }
        val adViewParams = FrameLayout.LayoutParams(0, 0)
        // 位置 0 靠左下，其余靠右下
        if (position == 0) {
            adViewParams.gravity = Gravity.START or Gravity.BOTTOM
        } else {
            adViewParams.gravity = Gravity.END or Gravity.BOTTOM
        }

        // Binding registers the clickable views with the ad; the logging listener is attached
        // afterwards.
        ad.bindAdToView(activity, mContainer, adViewParams, clickableViews)
        ad.setNativeAdEventListener(NativeAdEventLogger())
    }

    class NativeAdLoadListener(
        private var position: Int,
        private var mContainer: NativeAdContainer,
        private var activity: Activity
    ) : NativeADUnifiedListener {
        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
            // Only the first ad is used, matching the request for one; an empty list would throw
            // IndexOutOfBoundsException.
            currentAd = ads[0]
            if (position == 0) {
                mContainer.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity,
                        R.anim.anim_translate_left
                    )
                )
            } else {
                mContainer.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity,
                        R.anim.anim_translate_right
                    )
                )
            }
            // Made visible here because onNoAD hides the container, so a later successful load
            // shows it again.
            mContainer.visibility = View.VISIBLE
            bindAd(
                activity,
                currentAd!!, mContainer,
                position
            ) // 把数据绑定到容器
        }

        override fun onNoAD(error: AdError) {
            Log.d(
                AdLogUtils.tag,
                "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg
            )
            // currentAd keeps whatever ad it held before this failure.
            mContainer.visibility = View.GONE
        }

    }

    /**
     * 打印广告事件日志
     */
    class NativeAdEventLogger : NativeADEventListener {
        override fun onADStatusChanged() {
            Log.d(AdLogUtils.tag, "广告状态变化")
        }

        override fun onADError(error: AdError) {
            Log.d(
                AdLogUtils.tag,
                "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg
            )
        }

        override fun onADClicked() {
            Log.d(AdLogUtils.tag, "广告被点击")
        }

        override fun onADExposed() {
            Log.d(AdLogUtils.tag, "广告曝光")
        }
    }
}
