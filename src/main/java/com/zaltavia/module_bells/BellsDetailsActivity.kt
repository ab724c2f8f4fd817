/*
 * Shows one ringtone category whose header image and list are both chosen by the Int extra "obj".
 * The list is parsed from a bundled JSON asset off the main thread and filtered by CategoryId.
 * Per-row state lives in each BellsData as isplay, select and like, and selectedPosition remembers
 * the last tapped row so a new tap can clear it. Callbacks from a_2.a() write back into the same
 * data and refresh the row. Setting a ringtone downloads the mp3 once into app external storage,
 * then passes its path to RingUtils.
 */
package com.zaltavia.module_bells

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.c.a.b_2
import com.c.a.c.d_2
import com.c.a.j.f
import com.lqr.audio.a_2
import com.lqr.audio.e_2
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.adapter.BellsHomeAdapter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.RingUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import java.io.File
import kotlinx.android.synthetic.main.activity_bells_details.*
import org.greenrobot.eventbus.EventBus

/**
 * 详情
 */
class BellsDetailsActivity : BaseActivity() {

    /**
     * Indexed by the "obj" extra, so that extra must be an Int from 0 to 3.
     */
    private val icons = arrayOf(
        R.mipmap.bells_icon_every_details,
        R.mipmap.bells_icon_hot_details,
        R.mipmap.bells_icon_old,
        R.mipmap.bells_icon_new_details
    )

    /**
     * Starts empty. initData fills it once the asset has been filtered.
     */
    private val adapter = BellsHomeAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.activity_bells_details

    override fun initView() {
        mRecylerview.layoutManager = LinearLayoutManager(this)
        mRecylerview.adapter = this.adapter

        // For example, obj 1 shows bells_icon_hot_details.
        header_img.setImageResource(icons.get(intent.extras?.getSerializable("obj") as Int))


    }

    override fun initData() {

        StatusBarUtils.transparencyBar(this, false)

        var id: String? = ""
        // Example: obj 2 sets id to "112", so only items with CategoryId "112" reach the adapter.
        // A value outside 0 to 3 keeps the initial id.
        when (intent.extras?.getSerializable("obj") as Int) {
            0 -> {
                id = "0"
            }
            1 -> {
                id = "2"
            }
            2 -> {
                id = "112"
            }
            3 -> {
                id = "20"
            }

        }

        // Reading and parsing the asset run on a plain thread. setList is posted back with
        // runOnUiThread because the adapter is attached to the RecyclerView.
        Thread {
            val list: List<BellsData> =
                GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)

            var newlist = list.filter { it.CategoryId == id }

            runOnUiThread {
                adapter.setList(newlist);

            }

        }.start()

    }

    override fun initListener() {

        btn_back.setOnClickListener {
            finish()
        }

        // isplay is read before anything changes, and it decides both the branch taken and the
        // final toggle of this row.
        adapter.setOnItemClickListener { adapter, view, position ->
            val tv_play = this.adapter.getViewByPosition(position, R.id.img_play) as ImageView
            val box_ll = this.adapter.getViewByPosition(position, R.id.box_ll) as LinearLayout

            val data = this.adapter.data[position]
            var isplay = data.isplay

            if (!isplay) {
                // Only a row that is not marked as playing posts this event and makes box_ll
                // visible.
                EventBus.getDefault().post(CodedEvent(10001,"404223"))
                box_ll.visibility = View.VISIBLE

                a_2.a().a(
                    context,
                    Uri.parse("http://cdnringbd.shoujiduoduo.com/" + this.adapter.data.get(position).Mp3Url),
                    object : e_2 {
                        override fun a(uri: Uri?) {
                            LogUtils.e("startPlay", "onStart")

                            tv_play.setImageResource(R.mipmap.bells_icon_stop)

                        }

                        // b and c both clear isplay but set select, so the row stays highlighted
                        // while its play flag resets.
                        override fun b(uri: Uri?) {
                            LogUtils.e("startPlay", "onStop")
                            this@BellsDetailsActivity.adapter.data.get(position).isplay = false
                            this@BellsDetailsActivity.adapter.data.get(position).select = true

                            this@BellsDetailsActivity.adapter.notifyItemChanged(position)

                        }

                        override fun c(uri: Uri?) {
                            LogUtils.e("startPlay", "onComplete")
                            this@BellsDetailsActivity.adapter.data.get(position).isplay = false
                            this@BellsDetailsActivity.adapter.data.get(position).select = true

                            this@BellsDetailsActivity.adapter.notifyItemChanged(position)
                        }
                    }
                )
            } else {
                // A row already marked as playing calls b() instead, and the toggle below sets its
                // flags to false.
                a_2.a().b()
            }

            // Example: row 5 was selected and row 2 is tapped. Row 5 loses both flags, row 2 gets
            // isplay and select set to true, and selectedPosition becomes 2.
            if (selectedPosition != -1 && selectedPosition != position) {
                //非当前选项
                this@BellsDetailsActivity.adapter.data.get(selectedPosition).isplay = false
                this@BellsDetailsActivity.adapter.data.get(selectedPosition).select = false

                this@BellsDetailsActivity.adapter.notifyItemChanged(selectedPosition)

            }

            this@BellsDetailsActivity.adapter.data.get(position).isplay = !isplay
            this@BellsDetailsActivity.adapter.data.get(position).select = !isplay

            this@BellsDetailsActivity.adapter.notifyItemChanged(position)

            selectedPosition = position
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.img_like -> {
                    // notifyDataSetChanged redraws every row, not only the liked one.
                    this.adapter.data.get(position).like = !this.adapter.data.get(position).like
                    this.adapter.notifyDataSetChanged()
                }
                R.id.btnAlarmRing -> {
                    // The three buttons build the same URL as playback and differ only in the type
                    // passed.
                    downloadAndSetRingtone(
                        4,
                        "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data.get(position).Mp3Url,
                        this.adapter.data.get(position).Name
                    )
                }
                R.id.btnRing -> {
                    downloadAndSetRingtone(
                        1,
                        "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data.get(position).Mp3Url,
                        this.adapter.data.get(position).Name
                    )
                }
                R.id.btnSMSRing -> {
                    downloadAndSetRingtone(
                        2,
                        "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data.get(position).Mp3Url,
                        this.adapter.data.get(position).Name
                    )
                }
            }

        }

    }


    /**
     * -1 means no row has been tapped yet. It is written on every item click and read by onStop.
     */
    private var selectedPosition = -1;

    //设置铃声  (1为电话铃声，2为信息铃声，4为闹钟铃声)
    fun downloadAndSetRingtone(type: Int, url: String, filename: String) {
        val rootFile = Utils.getAppContext().getExternalFilesDir("Rings")
        // The file name comes from the item's Name, so two items with the same Name share one
        // file.
        val physicsFile = File(rootFile, "$filename.mp3")
        if (!physicsFile.exists()) {
            // The download goes to a temporary file that is renamed once it completes, so a later
            // call for the same name only takes the else branch after a finished download.
            val tempFile = File(rootFile, "$filename.mp3.tmp")
            tempFile.createNewFile()
            // d_2 receives the Rings directory and the temp file name. Its c override renames the
            // temp file and only then sets the ringtone.
            b_2.a<File>(url).b(object : d_2(rootFile.toString(), tempFile.name) {
                override fun c(response: f<File>?) {
                    tempFile.renameTo(physicsFile)
                    RingUtils.setMyRingtone(this@BellsDetailsActivity, type, physicsFile.absolutePath)
                }
            })
        } else {
            // An existing file skips the download and goes straight to RingUtils.
            RingUtils.setMyRingtone(this, type, physicsFile.absolutePath)
        }

    }


    override fun onStop() {
        super.onStop()

        // 上一次播放的取消
        if (selectedPosition != -1) {
            // Only isplay is cleared here, so the last row keeps its select highlight when the
            // activity returns.
            this@BellsDetailsActivity.adapter.data.get(selectedPosition).isplay = false
            this@BellsDetailsActivity.adapter.notifyItemChanged(selectedPosition)

        }

        // Same call as tapping a playing row, made whether or not anything was tapped.
        a_2.a().b()

    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

}
