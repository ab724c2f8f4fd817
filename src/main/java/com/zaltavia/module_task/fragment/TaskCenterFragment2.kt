package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.video.AdLoader
import com.zaltavia.module_ad.video.AdVideoManager
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.CommonTaskAdapter2
import com.zaltavia.module_task.adapter.RecommendTaskAdapter2
import com.zaltavia.module_task.decoration.CommonItemDecoration
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountNewDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 任务中心2 (tab of page type 9), the same screen in the second look: balances, timed coins, browse coins, boxes, today's recommended
 * tasks, common tasks, banner and jump links.
 */
class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    /** Told the type and amount of a claimed coin reward. */
    interface CoinReceiveCallback {
        fun onResult(code: Int, msg: String)
    }

    private val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment2 {
            return TaskCenterFragment2()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_task_center2

    override fun getViewModelClass(): Class<TaskCenterViewModel> = TaskCenterViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariable(): Int = 0

    override fun initView() {
        val root = requireView()
        root.findViewById<View>(R.id.tv_exchange).setOnClickListener(ExchangeCoinClickListener)
        root.findViewById<View>(R.id.tv_withdraw).setOnClickListener(WithdrawClickListener)
        root.findViewById<XBanner>(R.id.banner).setOnItemClickListener(BannerItemClickListener)
    }

    override fun initData() {
        viewModel.taskCenterEvent.observe(this, Observer { bind(it) })
        viewModel.boxEvent.observe(this, Observer { bind(it) })
        viewModel.loadTaskCenter()
    }

    @SuppressLint("SetTextI18n")
    private fun bind(busData: TaskCenterInfoNewData.BusData) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        root.findViewById<TextView>(R.id.tv_amount).text = busData.balance

        val banner = root.findViewById<XBanner>(R.id.banner)
        banner.setBannerData(R.layout.task_banner, busData.banner)
        banner.loadImage { _, model, page, _ ->
            val iv = page.findViewById<ImageView>(R.id.iv_banner)
            Glide.with(iv).load((model as TaskCenterInfoNewData.Banner).img).into(iv)
        }

        bindTimers(root, busData)
        bindBrowse(root, busData)
        bindBoxes(root, busData.box)

        val fixed = intArrayOf(R.id.iv_fixed1, R.id.iv_fixed2, R.id.iv_fixed3, R.id.iv_fixed4, R.id.iv_fixed5, R.id.iv_fixed6)
        for (i in fixed.indices) {
            val iv = root.findViewById<ImageView>(fixed[i])
            val jump = busData.fixed_jumps.getOrNull(i)
            iv.visibility = if (jump == null) View.GONE else View.VISIBLE
            if (jump != null) {
                Glide.with(iv).load(jump.img).into(iv)
                iv.setOnClickListener(FixedJumpClickListener(jump))
            }
        }

        val enters = busData.enter_position
        val enter1 = root.findViewById<ImageView>(R.id.iv_enter1)
        val enter2 = root.findViewById<ImageView>(R.id.iv_enter2)
        enter1.visibility = if (enters.size > 0) View.VISIBLE else View.GONE
        enter2.visibility = if (enters.size > 1) View.VISIBLE else View.GONE
        if (enters.size > 0) {
            Glide.with(enter1).load(enters[0].img).into(enter1)
            enter1.setOnClickListener(EnterFirstClickListener(enters))
        }
        if (enters.size > 1) {
            Glide.with(enter2).load(enters[1].img).into(enter2)
            enter2.setOnClickListener(EnterSecondClickListener(enters))
        }

        val rvRecommend = root.findViewById<RecyclerView>(R.id.rv_recommend)
        rvRecommend.layoutManager = LinearLayoutManager(requireContext())
        rvRecommend.adapter = RecommendTaskAdapter2(busData.today_recommend, viewModel)

        val rvCommon = root.findViewById<RecyclerView>(R.id.rv_common)
        rvCommon.layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        if (rvCommon.itemDecorationCount == 0) {
            rvCommon.addItemDecoration(CommonItemDecoration(10))
        }
        rvCommon.adapter = CommonTaskAdapter2(busData.common_task)
    }

    /** The two timed coins: claimable now, or counting down (a tap then opens its coin link). */
    @SuppressLint("SetTextI18n")
    private fun bindTimers(root: View, busData: TaskCenterInfoNewData.BusData) {
        val fls = intArrayOf(R.id.fl_coin1, R.id.fl_coin2)
        val yeses = intArrayOf(R.id.iv_coin_yes1, R.id.iv_coin_yes2)
        val nos = intArrayOf(R.id.iv_coin_no1, R.id.iv_coin_no2)
        val nums = intArrayOf(R.id.tv_coin_num1, R.id.tv_coin_num2)
        val tips = intArrayOf(R.id.tv_coin_tip1, R.id.tv_coin_tip2)
        for (i in 0..1) {
            val timer = busData.timer.getOrNull(i)
            root.findViewById<FrameLayout>(fls[i]).visibility = if (timer == null) View.GONE else View.VISIBLE
            if (timer == null) continue
            val yes = root.findViewById<ImageView>(yeses[i])
            val no = root.findViewById<ImageView>(nos[i])
            root.findViewById<TextView>(nums[i]).text = timer.amount
            yes.visibility = if (timer.can_get) View.VISIBLE else View.GONE
            no.visibility = if (timer.can_get) View.GONE else View.VISIBLE
            root.findViewById<TextView>(tips[i]).text = if (timer.can_get) "领取" else timer.can_get_time_str
            yes.setOnClickListener { claim(busData.multiple, yes) { m -> requestTimeCoins(ReceiveTimeCoinNewDataReq(timer.id, m)) } }
            val jump = busData.coin_jumps.getOrNull(i)
            if (jump != null) {
                no.setOnClickListener(CoinJumpClickListener(jump))
            }
        }
        val jump3 = busData.coin_jumps.getOrNull(2)
        if (jump3 != null) {
            root.findViewById<View>(R.id.iv_coin_no3).setOnClickListener(CoinJumpClickListener(jump3))
        }
    }

    /** Browse coins: the third slot, shown while claims wait. */
    @SuppressLint("SetTextI18n")
    private fun bindBrowse(root: View, busData: TaskCenterInfoNewData.BusData) {
        val browse = busData.browse
        val show = browse.wait_count > 0
        root.findViewById<FrameLayout>(R.id.fl_coin3).visibility = if (show) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tv_coin_tip3).visibility = if (show) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tv_coin_tip3).text = browse.wait_count.toString() + "份待领取"
        root.findViewById<TextView>(R.id.tv_coin_num3).text = browse.amount
        root.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = if (show) View.VISIBLE else View.GONE
        root.findViewById<ImageView>(R.id.iv_coin_yes3).setOnClickListener { v ->
            claim(browse.multiple, v) { m -> requestBrowseCoins(ReceiveBrowerCoinNewDataReq(m)) }
        }
    }

    /** Boxes: 1 not yet earned, 2 ready to open, 3 opened. */
    @SuppressLint("SetTextI18n")
    private fun bindBoxes(root: View, boxes: ArrayList<TaskCenterInfoNewData.Box>) {
        val ids = intArrayOf(R.id.tv_box1, R.id.tv_box2, R.id.tv_box3, R.id.tv_box4)
        val claimed = listOf(BoxAlreadyClaimedToastListener, BoxAlreadyClaimedToastListener2, BoxAlreadyClaimedToastListener3, BoxAlreadyClaimedToastListener4)
        for (i in ids.indices) {
            val tv = root.findViewById<TextView>(ids[i])
            val box = boxes.getOrNull(i)
            tv.visibility = if (box == null) View.GONE else View.VISIBLE
            if (box == null) continue
            tv.text = when (box.status) {
                2 -> "可领取 +${box.amount}"
                3 -> "已领取"
                else -> "${box.need_count}个任务 +${box.amount}"
            }
            when (box.status) {
                2 -> tv.setOnClickListener { viewModel.completeBox(box.id.toInt()) }
                3 -> tv.setOnClickListener(claimed[i])
                else -> tv.setOnClickListener(CompleteMoreTasksToastListener)
            }
        }
    }

    /** A claim: straight away when the reward is single, after a reward video when it is doubled (ClaimVideoListener). */
    private fun claim(multiple: Int, view: View, request: (Int) -> Unit) {
        if (multiple <= 1) {
            request(1)
            return
        }
        val adVideoManager = AdVideoManager(requireActivity())
        adVideoManager.setLoadListener(TaskCenterAdLoadListener())
        adVideoManager.setRewardListener(ClaimVideoListener(multiple, request))
        adVideoManager.showRewardAd(multiple, view)
    }

    private val rewardShown = object : CoinReceiveCallback {
        override fun onResult(code: Int, msg: String) {
            AccountNewDialog.show(requireActivity(), code, msg, object : AccountNewDialog.AccountNewDialogListener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout) {
                    val loader = AdLoader(requireActivity())
                    loader.setOnLoadListener(AdLoadEmptyListener())
                    loader.setExpressListener(ExpressAdListener())
                    loader.loadAd(fl_layout, fl_container)
                }

                override fun complete() {}
            })
            viewModel.loadTaskCenter()
        }
    }

    private fun requestBrowseCoins(req: ReceiveBrowerCoinNewDataReq) {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        service.receiveCoins(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(BrowseCoinsObserver2(rewardShown, requireView()))
    }

    private fun requestTimeCoins(req: ReceiveTimeCoinNewDataReq) {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        service.receiveTimeCoins(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                override fun onNext(t: RespDTO<ReceiveTimeCoinsNewData>) {
                    rewardShown.onResult(t.data!!.busData.is_coin, t.data!!.busData.amount)
                }
            })
    }
}
