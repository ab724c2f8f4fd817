/*
 * Shows one Item, passed as a Serializable extra under "obj", in a header above a list of
 * comments, with a comment box and zan and cai vote controls. initView must run first, because it
 * creates headerView, which initData dereferences with !! and initListener needs for the vote
 * listeners. initData seeds zanChecked and caiChecked from the item, and the vote listener classes
 * then read and flip them while rewriting the header's icons and counts. Comments come from a
 * bundled asset, parsed off the main thread, shuffled and cut to the item's comment count.
 */
package com.zaltavia.module_joke

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.listener.TextWatcherAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_joke.adapter.ContentDetailsAdapter
import com.zaltavia.module_joke.adapter.ImgAdapter
import com.zaltavia.module_joke.data.Item
import com.zaltavia.module_joke.data.JokCommentData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_content_details.*

class ContentDetailsActivity : BaseActivity() {

    private val adapter = ContentDetailsAdapter(arrayListOf())
    // Null until initView inflates it.
    private var headerView: View? = null
    // Internal so the vote listeners can read and flip it.
    internal var zanChecked = false
    internal var caiChecked = false

    private fun createHeaderView(): View {
        return layoutInflater.inflate(R.layout.joke_header_content_details, mRecyclerView, false)
    }

    override fun getLayoutId() = R.layout.activity_content_details

    override fun initData() {
        // Throws if the extra is missing or is not an Item.
        val item = intent.extras?.getSerializable("obj") as Item
        GlideEngine.createGlideEngine()
            .loadImage(getContext(), item.user.medium, headerView?.findViewById<ImageView>(R.id.header_head)!!)
        headerView?.findViewById<TextView>(R.id.header_name)!!.text = item.user.login
        headerView?.findViewById<TextView>(R.id.header_content)!!.text = item.comments_count.toString()
        headerView?.findViewById<TextView>(R.id.header_content)!!.text = item.content
        headerView?.findViewById<TextView>(R.id.header_time)!!.text = item.time
        headerView?.findViewById<TextView>(R.id.tv_zan)!!.text = item.zan
        headerView?.findViewById<TextView>(R.id.tv_cai)!!.text = item.cai
        headerView?.findViewById<TextView>(R.id.tv_comment)!!.text = item.comment
        // Set before the icons below, so the first click toggles from the item's own state.
        zanChecked = item.iszan
        caiChecked = item.iscai
        headerView?.findViewById<ImageView>(R.id.img_zan)!!
            .setImageResource(if (zanChecked) R.mipmap.joke_icon_zan_on else R.mipmap.joke_icon_zan)
        headerView?.findViewById<ImageView>(R.id.img_cai)!!
            .setImageResource(if (caiChecked) R.mipmap.joke_icon_cai_on else R.mipmap.joke_icon_cai)

        // A format other than these three leaves both image views as the layout defines them.
        when (item.format) {
            "multi" -> {
                headerView?.findViewById<ImageView>(R.id.header_img_content)!!.visibility = View.GONE
                val imgRv = headerView?.findViewById<RecyclerView>(R.id.header_img_rv)!!
                imgRv.visibility = View.VISIBLE
                imgRv.layoutManager = GridLayoutManager(getContext(), 3)
                // Skips adding a second decoration when this header is bound again.
                if (imgRv.itemDecorationCount == 0) imgRv.addItemDecoration(
                    GridItemDecoration(3, DensityUtils.dp2px(5f)))
                imgRv.adapter = ImgAdapter(item.attachments)
            }
            "image" -> {
                GlideEngine.createGlideEngine()
                    .loadImage(getContext(), item.high_url, headerView?.findViewById<ImageView>(R.id.header_img_content)!!);
                headerView?.findViewById<ImageView>(R.id.header_img_content)!!.visibility = View.VISIBLE
                headerView?.findViewById<RecyclerView>(R.id.header_img_rv)!!.visibility = View.GONE
            }
            "word" -> {
                headerView?.findViewById<ImageView>(R.id.header_img_content)!!.visibility = View.GONE
                headerView?.findViewById<RecyclerView>(R.id.header_img_rv)!!.visibility = View.GONE
            }
        }


        // Parsing runs on a worker thread, and setList is posted back to the UI thread, where
        // adapter changes must happen.
        Thread {
            val data = GsonUtil.GsonToList(ResUtils.getAssets("joy-comment.json"), JokCommentData::class.java)
            runOnUiThread {
                // item.comment must parse as an integer. "3" keeps three random comments, a value
                // above the list size keeps them all, and "0" leaves the list empty so the empty
                // view shows.
                adapter.setList(data.shuffled().take(item.comment.toInt()))
            }
        }.start()

        GlideEngine.createGlideEngine()
            .loadImage(this, TokenManager.getHeadimgurl(), myHead);

    }

    override fun initView() {
        //设置 RecyclerView
        val layoutManager = LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
        headerView = createHeaderView()
        adapter.addHeaderView(headerView!!)
        // Lets the empty view show even though a header is present.
        adapter.headerWithEmptyEnable = true
        adapter.setEmptyView(R.layout.joke_empty_comment)

    }

    override fun initListener() {
        etSearch.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // The publish button's colour shows whether any text has been entered.
                if (s.length > 0) {
                    btnPublish.setTextColor(Color.parseColor("#3E7DFD"))
                } else {
                    btnPublish.setTextColor(Color.parseColor("#A0A7B8"))
                }
            }
        })
        btnPublish.setOnClickListener {
            // Blank input only shows a prompt. Otherwise the field is cleared and a toast is
            // shown, and no request is made here.
            if (TextUtils.isEmpty(etSearch.text.toString())) {
                ToastUtil.showToast("喜欢就留下你的评论！")
                return@setOnClickListener
            }
            etSearch.setText("")
            ToastUtil.showToast("评论审核中...")
        }

        // Skipped entirely if headerView is null, which leaves the votes without listeners.
        headerView?.let {
            val img_zan = it.findViewById<ImageView>(R.id.img_zan)
            val btnTxtZan = it.findViewById<TextView>(R.id.tv_zan)
            val img_cai = it.findViewById<ImageView>(R.id.img_cai)
            val btnTxtCai = it.findViewById<TextView>(R.id.tv_cai)
            // The zan listeners take the zan views first and the cai views second. The cai
            // listeners below take them the other way round, matching each constructor.
            img_zan.setOnClickListener(ZanClickListener(img_zan, btnTxtZan, img_cai, btnTxtCai, this))
            btnTxtZan.setOnClickListener(ZanTextClickListener(img_zan, btnTxtZan, img_cai, btnTxtCai, this))
            img_cai.setOnClickListener(VoteClickListener(img_cai, btnTxtCai, img_zan, btnTxtZan, this))
            btnTxtCai.setOnClickListener(VoteClickListener(img_cai, btnTxtCai, img_zan, btnTxtZan, this))
        }

        // Toggles the tapped comment's isZan and moves its zan count by one: "7" with isZan false
        // becomes "8" with isZan true. notifyDataSetChanged then rebinds every row.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val zan = adapter.data[position].isZan
            adapter.data[position].zan =
                (adapter.data[position].zan.toInt() + if (zan) -1 else 1).toString()
            adapter.data[position].isZan = !zan
            adapter.notifyDataSetChanged()
        }
    }
}
