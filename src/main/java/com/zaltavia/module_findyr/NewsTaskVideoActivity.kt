/*
 * Plays a task video in a looping IJK-backed player and shows the Step's reward details beside it.
 * The player manager is created lazily on first use, attached to video_parent in initView, then
 * given a VideoControlView and a source in initData, and destroyed in onDestroy.
 */
package com.zaltavia.module_findyr

import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvp.BaseActivity
import com.zaltavia.module_findyr.data.Step
import com.zaltavia.module_findyr.view.VideoControlView
import com.zaltavia.module_findyr.widget.WatchVideoTipsDialog
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_news_task_video.*

class NewsTaskVideoActivity : BaseActivity() {
    private val playerListManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this)
            .setPlayerFactory(com.leo.android.videoplayer.ijk.IjkPlayerFactory.Builder().enableMediaCodec().enableOpenSLES().enableAccurateSeek().build())
            .setLooping(true)
            .build()
    }

    override fun getContentLayoutRes(): Int =R.layout.activity_news_task_video
    override fun isToolbarEnabled(): Boolean =false

    override fun initView() {
        playerListManager.attachTo(video_parent)
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this,true)
        // Needs a Step under "obj"; its price, title and step_id fill the labels, and its
        // jump_value is appended to the media base URL to form the video source.
        val obj = intent.extras?.getSerializable("obj") as Step
        tv_price.text = "+${obj.price}元"
        tv_describe.text = "${obj.title}"
        tv_step.text = "${obj.step_id}"
        playerListManager.apply {
            // The controller receives the timing and progress views along with the step's price
            // and id.
            setVideoController(VideoControlView(this@NewsTaskVideoActivity,tv_second,tv_progress,progress,box_hint,pri = obj.price,step = obj.step_id))
            setDataSource(com.leo.android.videoplayer.log.MediaSourceFactory.create("http://media.example/${obj.jump_value}"))
            start()
        }
    }

    override fun initListeners() {
        btnBack.setOnClickListener {
            WatchVideoTipsDialog.show(this)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        playerListManager.destroy()
    }

    // super is not called, so Back never closes the screen directly; it shows the same tips dialog
    // as btnBack.
    override fun onBackPressed() {
        WatchVideoTipsDialog.show(this)
    }

}
