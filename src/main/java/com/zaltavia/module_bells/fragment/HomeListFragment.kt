/*
 * Shows one category's records from a bundled JSON asset and lets the user toggle one row at a
 * time. It can also download a record's file and pass it to RingUtils. fetchData reads the "param"
 * argument, loads and filters the asset on a background thread, and hands the result to the
 * adapter on the main thread. A tap flips the tapped row's isplay and select flags and clears
 * those of the previously tapped row, tracked by selectedPosition. It also posts a CodedEvent
 * 10001 carrying categoryId, and onEvent uses that event to clear a selection held under a
 * different category. onStop resets the playing flag of the tracked row.
 */
package com.zaltavia.module_bells.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.c.a.b_2
import com.c.a.c.d_2
import com.c.a.j.f
import com.lqr.audio.a_2
import com.lqr.audio.e_2
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.adapter.BellsHomeAdapter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.RingUtils
import com.zaltavia.utils.Utils
import com.zaltavia.view.LoadingInitView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeListFragment : LazyLoadFragment() {

    /**
     * Starts empty; fetchData replaces its contents. Every position used below indexes
     * adapter.data.
     */
    private val adapter = BellsHomeAdapter(ArrayList())
    /**
     * Empty until fetchData copies the "param" argument into it. It is sent with every 10001 event
     * and compared against incoming ones.
     */
    var categoryId = ""

    /**
     * -1 means no row has been tapped. Otherwise it is the last tapped index, kept even after that
     * row is toggled off.
     */
    private var selectedPosition = -1


    override fun getLayoutId() = R.layout.bells_fragment_home_list

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecylerview)!!.layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview)!!.adapter = adapter
        setupItemListeners()
    }

    override fun fetchData() {

        // The !! throws if arguments or the "param" entry are missing. newInstance always sets
        // "param".
        categoryId = arguments?.getString("param")!!

        // Reading and parsing the asset run off the main thread, and only the view updates go
        // through runOnMainThread. The view?. calls skip the updates if the view is gone by then.
        Thread {
            val allData = ResUtils.getAssets("ring-data.json")
            val data = GsonUtil.GsonToList(allData, BellsData::class.java)
            // Matching is exact string equality, so a record whose CategoryId is "02" does not
            // match "2".
            val list = data.filter {
                it.CategoryId == categoryId
            }
            runOnMainThread {
                view?.findViewById<LoadingInitView>(R.id.view_init_loading)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.mRecylerview)?.visibility = View.VISIBLE
                adapter.setList(list)
            }
        }.start()
    }


    override fun onStop() {
        super.onStop()
        // Only isplay is cleared here. select stays true and selectedPosition keeps its value.
        if (selectedPosition != -1) {
            adapter.data[selectedPosition].isplay = false
            adapter.notifyItemChanged(selectedPosition)
        }
        a_2.a().b()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun setupItemListeners() {


        // Example: row 1 is playing and row 3 is tapped. play is false, so the event is posted and
        // a_2 is called. Row 1 then gets both flags cleared, row 3 gets both set to true, and
        // selectedPosition becomes 3. Tapping row 3 again takes the else branch and sets both of
        // its flags back to false.
        adapter.setOnItemClickListener { _, _, position ->

            val playIcon = adapter.getViewByPosition(position, R.id.img_play) as ImageView
            val boxLayout = adapter.getViewByPosition(position, R.id.box_ll) as LinearLayout
            val play = adapter.data[position].isplay
            val select = adapter.data[position].select
            if (!play) {
                // onEvent acts only when the received id differs from its own, so a fragment that
                // gets its own event keeps its selection.
                EventBus.getDefault()
                    .post(CodedEvent(10001, categoryId))
                boxLayout.visibility = View.VISIBLE
                a_2.a()
                    .a(context,
                        Uri.parse("http://cdnringbd.shoujiduoduo.com/${adapter.data[position].Mp3Url}"),
                        object : e_2 {
                            // The callbacks capture position, so they update whatever row sits at
                            // that index when they run.
                            override fun a(uri: Uri?) {
                                LogUtils.e("startPlay", "onStart")
                                playIcon.setImageResource(R.mipmap.bells_icon_stop)
                            }

                            // b and c leave the row selected but not playing. The toggle-off path
                            // below clears select as well.
                            override fun b(uri: Uri?) {
                                LogUtils.e("startPlay", "onStop")
                                adapter.data[position].isplay = false
                                adapter.data[position].select = true
                                adapter.notifyItemChanged(position)
                            }

                            override fun c(uri: Uri?) {
                                LogUtils.e("startPlay", "onComplete")
                                adapter.data[position].isplay = false
                                adapter.data[position].select = true
                                adapter.notifyItemChanged(position)
                            }
                        })

            } else {
                a_2.a().b()
            }
            // A tap on the row that is already selected skips this step, so its flags are set only
            // once, below.
            if (selectedPosition != -1) {
                if (selectedPosition != position) {
                    adapter.data[selectedPosition].isplay = false
                    adapter.data[selectedPosition].select = false
                    adapter.notifyItemChanged(selectedPosition)
                }
            }
            // Both flags take the same value: true when the row was not playing, false when it
            // was.
            adapter.data[position].isplay = !play
            adapter.data[position].select = !play
            adapter.notifyItemChanged(position)
            selectedPosition = position
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when {
                // notifyDataSetChanged rebinds every row, not just the one whose like flag
                // changed.
                view.id == R.id.img_like -> {
                    adapter.data[position].like = !adapter.data[position].like
                    adapter.notifyDataSetChanged()
                }
                view.id == R.id.btnAlarmRing -> {
                    // The three buttons pass types 4, 1 and 2, which go unchanged to
                    // RingUtils.setMyRingtone. The record's Name becomes the file name.
                    setRingtone(4, "http://cdnringbd.shoujiduoduo.com/${adapter.data[position].Mp3Url}",adapter.data[position].Name)
                }
                view.id == R.id.btnRing -> {
                    setRingtone(1, "http://cdnringbd.shoujiduoduo.com/${adapter.data[position].Mp3Url}",adapter.data[position].Name)
                }
                view.id == R.id.btnSMSRing -> {
                    setRingtone(2, "http://cdnringbd.shoujiduoduo.com/${adapter.data[position].Mp3Url}",adapter.data[position].Name)
                }
            }
        }
    }

    /**
     * Files are cached under the app's external "Rings" directory, named after the record. When
     * the .mp3 already exists, it is handed to RingUtils at once and nothing is fetched.
     */
    fun setRingtone(ringType: Int, url: String,filename:String) {

        val dfiles = Utils.getAppContext().getExternalFilesDir("Rings")
        val mp3File = File(dfiles, "$filename.mp3")
        val tmpFile = File(dfiles, "$filename.mp3.tmp")
        if (!mp3File.exists()) {
            // The download goes to a temporary file that takes the final name only once the
            // download callback runs, so a later call with the same name downloads it again until then.
            tmpFile.createNewFile()
            // The target directory and the temporary file's name are passed to the d_2
            // constructor. Its c callback renames the file to its final name before handing the
            // path on.
            b_2.a<File>(url).b(object : d_2(dfiles.toString(), tmpFile.name) {
                override fun c(response: f<File>?) {
                    tmpFile.renameTo(mp3File)
                    RingUtils.setMyRingtone(requireActivity(), ringType, mp3File.absolutePath)
                }
            })
        } else {
            RingUtils.setMyRingtone(requireActivity(), ringType, mp3File.absolutePath)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(codedEvent: CodedEvent<Any>) {
        when (codedEvent.code) {
            10001 -> {
                val cid = codedEvent.data!!
                // selectedPosition is left as it is, so a later event clears the same row again,
                // which has no further effect.
                if (!cid.equals(categoryId) && selectedPosition != -1) {
                    adapter.data[selectedPosition].isplay = false
                    adapter.data[selectedPosition].select = false
                    adapter.notifyItemChanged(selectedPosition)
                }
            }
        }

    }


    companion object {
        @JvmStatic
        fun newInstance(param: String): HomeListFragment {

            val feedsFragment = HomeListFragment()
            val bundle = Bundle()
            bundle.putString("param", param)
            feedsFragment.arguments = bundle
            return feedsFragment
        }
    }


}
