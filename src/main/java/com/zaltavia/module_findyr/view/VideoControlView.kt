/*
 * Drives a countdown overlay for a video being watched. The player reports its position through
 * updatePlayDuration, which writes a percent into tv_progress and seekBar and the remaining
 * seconds into tv_second. Once playback reaches the last second, isEnd is set and tv_progress
 * becomes a finish button, and tapping it records the watch step in WatchPrefs and closes the
 * Activity. Taps before that point do nothing.
 */
package com.zaltavia.module_findyr.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.leo.android.videoplayer.core.BaseVideoController
import com.leo.android.videoplayer.core.VideoPlayerListener
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.prefs.WatchPrefs
import com.zaltavia.utils.LogUtils

class VideoControlView : BaseVideoController, VideoPlayerListener {
    var tv_second: TextView? = null
    var tv_progress: TextView? = null
    var seekBar: ProgressBar? = null
    var btn_count_down: LinearLayout? = null
    var price: String = ""
    var step: String = ""

    constructor(
        context: Context,
        tv1: TextView,
        tv_2: TextView,
        pro: ProgressBar,
        count_down: LinearLayout,
        pri: String,
        step: String
    ) : this(context, null) {
        tv_second = tv1
        tv_progress = tv_2
        seekBar = pro
        btn_count_down = count_down
        price = pri
        tv_progress?.setOnClickListener {
            // isEnd is read at tap time, so this only acts after updatePlayDuration has reached
            // the end; a step other than 1, 3, 5, 7 or 9 records nothing but still closes.
            if (isEnd) {
                // record the finished watch step, then close the screen
                when(step){
                    "1"->{ WatchPrefs.isWatch1Cache = true}
                    "3"->{ WatchPrefs.isWatch3Cache = true}
                    "5"->{ WatchPrefs.isWatch5Cache = true}
                    "7"->{ WatchPrefs.isWatch7Cache = true}
                    "9"->{ WatchPrefs.isWatch9Cache = true}
                }
                // The cast needs an Activity context; any other Context throws here.
                var act = context as Activity
                act.finish()

            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    private var isEnd = false

    override fun onFirstFrameStart() {
    }

    override fun onInfo(what: Int, extra: Int) {
    }

    override fun onError(what: Int, extra: Int, msg: String?) {
    }

    override fun onCompletion() {

    }

    override fun onLoadProgress(progress: Int) {
    }

    override fun onPrepared() {
    }

    override fun onLoadStart() {
    }

    override fun onLoadEnd() {
    }

    override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
        // Percent watched: the two 0.1 factors cancel, so 15000 of 30000 ms gives 50.0, shown as
        // 50%; toInt truncates, so 99.9 shows 99.
        val total: Double = currentDuration * 0.1 / (videoDuration * 0.1) * 100
        LogUtils.e("shortVideo--->", total.toString()+" ---"+currentDuration+" ----"+videoDuration+" <--------updatePlayDuration")
        tv_progress?.text = "进度" + total.toInt() + "%，即将到账"
        // The animated setProgress overload exists only from API 24, so older devices set the
        // value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar?.setProgress(total.toInt(), true)
        } else {
            seekBar?.progress = total.toInt()
        }

        val currentDurationSeconds = currentDuration / 1000
        val videoDurationSeconds = videoDuration / 1000


        // Uses truncated seconds: 15400 of 30000 ms gives 30 - 15 = 15s.
        tv_second?.text = "${videoDurationSeconds - currentDurationSeconds}s"

        btn_count_down?.visibility = View.VISIBLE
        // Ends one second early: at 29000 of 30000 ms, 29 + 1 >= 30 holds, so the countdown hides,
        // full screen is left and the button shows the finished text.
        if (currentDurationSeconds + 1 >= videoDurationSeconds) {
            isEnd = true
            btn_count_down?.visibility = View.GONE
            var videoControl = getVideoControl()
            videoControl?.stopFullScreen()
            tv_progress?.setBackgroundResource(R.drawable.progress_bar_lottery)
            tv_progress?.text = "已完成任务，返回首页领奖"
        }
    }

    override fun onBufferingUpdate(percent: Int) {

    }

    override fun onPause() {

    }

    override fun resetView() {

    }

    override fun startPrepare(uri: Uri?) {

    }

    override fun stopPlayer(isPlayComplete: Boolean) {

    }

    override fun onFullScreenChange(isFullScreen: Boolean) {
    }

}
