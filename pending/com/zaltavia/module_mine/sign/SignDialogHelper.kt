package com.zaltavia.module_mine.sign

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.VideoAdManager3
import com.zaltavia.view.dialog.AccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Sign-in requests for a shown video ad. The in-flight flag is kept in VideoAdManager3, so it is
 * shared by every dialog and callback.
 */
class SignDialogHelper {

    companion object {

        fun isRequesting(): Boolean = VideoAdManager3.isRequest
        fun setRequesting(value: Boolean) { VideoAdManager3.setRequest(value) }
        fun getSignPosition(): String = VideoAdManager3.getSignPosition()
        fun getSignSource(): String = VideoAdManager3.getSignSource()

        private fun showFeedAd(fl_layout: FrameLayout, fl_container: FrameLayout) {
            AdLoader.getInstance().loadAd(fl_layout, fl_container, AdLoadCallback())
        }

        /**
         * Acts at most once per shown ad: it clears the flag that onAdShown set, so a later
         * complete() or onAdFailed returns without dismissing again.
         */
        private fun doSignIn(dialog: AlertDialog, view: View, signKey: String) {
            if (!isRequesting()) return
            setRequesting(false)
            dialog.dismiss()
        }
    }

    /**
     * Feed-ad load results are ignored; the feed ad only needs to be placed in the given layouts.
     */
    class AdLoadCallback internal constructor() : AdLoader.AdLoadCallback {
        override fun onLoad(ad_id: String?) {}
    }

    class AdDialogCallback internal constructor(
        private val dialog: AlertDialog,
        private val view: View,
        private val signKey: String
    ) : VideoAdManager3.AdCallback {

        /**
         * Opens the window in which a click can lead to sign-in; until this runs, clicks only
         * report.
         */
        override fun onAdShown() {
            setRequesting(true)
        }

        override fun onCsjAdClicked() {
            // The report is sent before the flag check, so it goes out for every click, even after
            // sign-in has already run.
            AdReporter.reportAdComplete("1", 1)
            if (!isRequesting()) return

            // Sign-in completes only when the account dialog calls complete(), not at the click
            // itself.
            AccountNewDialog.show(
                ActivityManager.getInstance().currentActivity(),
                getSignPosition(),
                getSignSource(),
                object : AccountNewDialog.AccountNewDialogListener {
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                        showFeedAd(fl_layout, fl_container)
                    }
                    override fun complete() {
                        doSignIn(dialog, view, signKey)
                    }
                }
            )
        }

        /**
         * A reward only closes the loading dialog and schedules toasts; it neither reads nor
         * clears the flag.
         */
        override fun onCsjAdRewarded() {
            LoadingDialog.cancel()
            VideoRewardToasts.scheduleRewardToasts()
        }

        override fun onGdtAdClicked() {
            AdReporter.reportAdComplete("2", 1)
            if (!isRequesting()) return

            AccountNewDialog.show(
                ActivityManager.getInstance().currentActivity(),
                getSignPosition(),
                getSignSource(),
                object : AccountNewDialog.AccountNewDialogListener {
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                        showFeedAd(fl_layout, fl_container)
                    }
                    override fun complete() {
                        doSignIn(dialog, view, signKey)
                    }
                }
            )
        }

        override fun onGdtAdRewarded() {
            LoadingDialog.cancel()
            VideoRewardToasts.scheduleRewardToasts()
        }

        override fun onSigmobAdClicked() {
            AdReporter.reportAdComplete("3", 1)
            if (!isRequesting()) return

            AccountNewDialog.show(
                ActivityManager.getInstance().currentActivity(),
                getSignPosition(),
                getSignSource(),
                object : AccountNewDialog.AccountNewDialogListener {
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                        showFeedAd(fl_layout, fl_container)
                    }
                    override fun complete() {
                        doSignIn(dialog, view, signKey)
                    }
                }
            )
        }

        override fun onSigmobAdRewarded() {
            LoadingDialog.cancel()
            VideoRewardToasts.scheduleRewardToasts()
        }

        override fun onRsAdClicked() {
            AdReporter.reportAdComplete("4", 1)
            if (!isRequesting()) return

            AccountNewDialog.show(
                ActivityManager.getInstance().currentActivity(),
                getSignPosition(),
                getSignSource(),
                object : AccountNewDialog.AccountNewDialogListener {
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                        showFeedAd(fl_layout, fl_container)
                    }
                    override fun complete() {
                        doSignIn(dialog, view, signKey)
                    }
                }
            )
        }

        override fun onRsAdRewarded() {
            LoadingDialog.cancel()
            VideoRewardToasts.scheduleRewardToasts()
        }

        /**
         * Even on failure, sign-in is attempted through the same guarded path as a completed
         * dialog.
         */
        override fun onAdFailed() {
            LoadingDialog.cancel()
            doSignIn(dialog, view, signKey)
        }
    }
}
