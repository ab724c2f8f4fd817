/*
 * Builds a home screen whose tab strip (sc_box) and ViewPager pages come from home data loaded by
 * HomeViewModel. It also fills a header with coins, balance and avatar from the user info.
 * initView sets up the ad SDK, the sticky-header styling, the shortcut grid and a banner
 * animation, then asks for home data. The observers in initData fill the header and rebuild the
 * tabs and pages on each emission until the banner's end callback sets animationFinished. While
 * building the tabs, the code writes the companion tab positions, which page selection, the audit
 * button and the two dispatch methods read. EventBus events, registered in initView and
 * unregistered in onDestroy, reload user info or switch pages.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.HandlerCompat
import androidx.core.view.iterator
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.event.CodedEvent
import com.zaltavia.frame.common.event.message2.TaggedCodeEvent
import com.zaltavia.frame.common.listener.SimplePageChangeListener
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.router.RouteDispatcher
import com.zaltavia.module_common.sdk.DuoyouInit
import com.zaltavia.module_findyr.CrowdsourcingTaskActivity
import com.zaltavia.module_findyr.JumpWechatSaoYiSaoActivity
import com.zaltavia.module_findyr.NewsTaskVideoActivity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.ZqlTaskDetailsActivity
import com.zaltavia.module_findyr.adapter.TitleTaskAdapter
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.Step
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_findyr.widget.AuditStatusDialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

import kotlinx.android.synthetic.main.findyr_fragment_home2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Owns the page list and the tab views built from home data; the fragment count (five or not)
 * decides what each tab position means.
 */
class Home2Fragment: BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    /**
     * Tab positions are written while tabs are built in initData and read when an event or
     * shortcut picks a page. They are shared by every instance and stay 0 until home data arrives.
     * With four entries of ids 1 to 4 they come out as 0, 1, 2, 3, with duoYouTab 4.
     */
    companion object {

        @JvmStatic
        fun getInstance(): Home2Fragment = Home2Fragment()

        @JvmStatic
        var newTaskTab : Int = 0
        @JvmStatic
        var taskMoreTab : Int = 0
        @JvmStatic
        var searchTab : Int = 0
        @JvmStatic
        var demoTab : Int = 0
        @JvmStatic
        var duoYouTab : Int = 0
    }

    /**
     * Last value delivered by shouZhuanHomeLiveData; null until the first emission.
     */
    var homeData: ShouZhuanHomeData? = null
    override fun getLayoutId() = R.layout.findyr_fragment_home2
    /**
     * Banner animation loaded in initView; its end callback freezes the tabs and triggers a
     * reload, and onDestroy cancels it.
     */
    private var translateAnimation: Animation? =null
    override fun getViewModelClass() = HomeViewModel::class.java
    /**
     * The !! throws if the factory's getInstance returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(requireActivity().application)!!
    /**
     * Tab titles handed to BaseFragmentAdapter; each tab build appends one name per entry.
     */
    private var titles = arrayOf<String>()

    override fun initView() {
        // initSdk runs outside the try, so only a MokuException from initOaid or startSdk is
        // caught and printed, letting the rest of initView continue.
        MokuHelper.initSdk(activity)
        try {
            MokuHelper.initOaid(DeviceIdUtils.getOaid())
            MokuHelper.startSdk(activity, TokenManager.getUseID().toString(), ConfigManager.mogu_appid, ConfigManager.mogu_key)
        } catch (e: MokuException) {
            e.printStackTrace()
        }

        viewpager.addOnPageChangeListener(object : SimplePageChangeListener() {
            // Selecting a page restyles the tabs and scrolls the strip so the matching tab's left
            // edge sits at the start; this relies on sc_box having one child per page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                highlightTab(position)
                scrollview.smoothScrollTo(sc_box.getChildAt(position).left, 0)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
        // The same params object is changed again by the sticky listener below and reassigned each
        // time, because reassigning layoutParams is what makes the view lay out again.
        var params = view_bar.layoutParams
        params.height = DensityUtils.dp2px(15f)
        view_bar.layoutParams = params
        //监听是否吸住
        mConsecutiveLayout.setOnPermanentStickyChangeListener { it ->
            if (it.size > 1) {
                // More than one permanently stuck view shows the spacer, grows the bar to the
                // status-bar height and paints the strip white; otherwise the bar goes back to 15
                // dp with a transparent strip.
                view_splace.visibility = View.VISIBLE
                params.height = ScreenUtils.getStatusHeight()
                scrollview.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                view_splace.visibility = View.GONE
                params.height = DensityUtils.dp2px(15f)
                scrollview.setBackgroundColor(Color.TRANSPARENT)
            }
            view_bar.layoutParams = params
        }
        //监听吸住的布局是否更换
        mConsecutiveLayout.setOnStickyChangeListener { oldView, newView ->
            LogUtils.e("setOnStickyChangeListener", "${oldView == null}" + "----------" + "${newView == null}")
            // Any newly stuck view turns the strip white; when nothing is stuck it goes
            // transparent.
            if (newView != null) {
                scrollview.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                scrollview.setBackgroundColor(Color.TRANSPARENT)
            }
        }



        //按标题栏高度调整viewpager的高度
        scrollview.post(object : Runnable {
            override fun run() {
                // Posted so it runs after layout, when scrollview.height is measured instead of
                // still 0.
                viewpager.setAdjustHeight(scrollview.height)
            }
        })

        // Four columns of shortcuts. A click passes the item's jump_id to dispatchJumpEvent, not
        // dispatchStepEvent, so code 22 here opens CrowdsourcingTaskActivity.
        mTitleRecylerview.layoutManager = GridLayoutManager(activity, 4)
        mTitleRecylerview.adapter = titleAdapter;
        titleAdapter.setOnItemClickListener { adapter, view, position ->
            var dataBean = titleAdapter.data[position]
            dispatchJumpEvent(dataBean.jump_id)
        }
        translateAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_top_to_bottom);

        // Keeps the final transformation in place after the animation ends.
        translateAnimation?.setFillAfter(true)
        translateAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                mContainer.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(p0: Animation?) {
                // Runs 3000 ms after the animation ends (0 is only the token). It hides the
                // container and sets animationFinished, so later home-data emissions skip
                // rebuilding tabs, then reloads home data.
                HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), object : Runnable {
                    override fun run() {
                        // The delayed run can fire after the fragment's view is gone, so the
                        // container is checked first.
                        if (mContainer !=null){
                            mContainer.visibility = View.GONE
                            animationFinished = true

                            //动画播完之后加载首页数据
                            viewModel.loadShouZhuanHome()

                        }
                    }
                }, 0 , 3000)

            }
            override fun onAnimationRepeat(p0: Animation?) {
            }
        })

        // Starts the banner and requests home data at once; the first emission rebuilds the tabs
        // because animationFinished is still false.
        mContainer.startAnimation(translateAnimation)
        viewModel.loadShouZhuanHome()
        // Needed for both onEvent subscribers; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    /**
     * Each tab is a LinearLayout whose child 1 is the title and child 2 the indicator. All tabs
     * are first reset to normal text with a hidden indicator, then the one at index is made bold
     * with its indicator shown.
     */
    fun highlightTab(index: Int) {
        for (i in sc_box) {
            val layout = i as LinearLayout
            val tabTitle = layout.getChildAt(1) as TextView
            tabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            val tabIndicator = layout.getChildAt(2)
            tabIndicator.visibility = View.INVISIBLE
        }

        val ll = sc_box.getChildAt(index) as LinearLayout
        val selectedTitle = ll.getChildAt(1) as TextView
        selectedTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val ll1 = sc_box.getChildAt(index) as LinearLayout
        val selectedIndicator = ll1.getChildAt(2)
        selectedIndicator.visibility = View.VISIBLE
        // Five pages means the new-task tab is present. Index 0 then shows box_new_task, 1 to 3
        // show the audit button, and 4 hides both and opens the ad list. With any other count, 0
        // to 2 show the audit button and 3 opens the ad list.
        if (fragments.size == 5) {
            when (index) {
                0 ->  {
                    btnAudit.visibility = View.GONE
                    box_new_task.visibility = View.VISIBLE
                }
                1 ->  {
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE
                }
                2 -> {
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE
                }
                3 ->  {
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE
                }
                4 ->  {
                    btnAudit.visibility = View.GONE
                    box_new_task.visibility = View.GONE
                    DuoyouInit.openAdList();
                }
            }
        } else {
            when (index) {
                0 ,1, 2 -> {
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE
                }
                3 -> {
                    btnAudit.visibility = View.GONE
                    box_new_task.visibility = View.GONE
                    DuoyouInit.openAdList();

                }
                else -> { }
            }
        }

    }

    override fun initListener() {
        ll_balance.setOnClickListener(Home2IncomeDetailZeroListener)
        ll_coins.setOnClickListener(Home2IncomeDetailOneListener)
        btn_withdraw.setOnClickListener(Home2WithdrawListener)
        btnAudit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The action follows the same offset as highlightTab. With five or more pages,
                // item 1 opens the signed task page and items 2 and 3 show AuditStatusDialog. With
                // fewer pages, item 0 opens the page and items 1 and 2 show the dialog. Other
                // pages do nothing.
                if (fragments.size  >= 5) {
                    when (viewpager.currentItem) {
                        1 -> {
                            // The sign is the MD5 of saleId, "-", the user id, "&" and zql_key, so
                            // it is built from the same saleId and user id sent in the query.
                            var url = "https://www.task-platform.example/task/api/mytodo" +
                                    "?saleId=" + ConfigManager.zql_saleId  +
                                    "&pid=" + TokenManager.getUseID() +
                                    "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId  + "-" + TokenManager.getUseID() + "&" + ConfigManager.zql_key)
                            // The title and url reach ZqlTaskDetailsActivity as extras in one
                            // bundle.
                            var intent = Intent(getContext(), ZqlTaskDetailsActivity::class.java)
                            var bundle = Bundle();
                            bundle.putString("title", "title")
                            bundle.putString("url", url)
                            intent.putExtras(bundle)
                            getActivity()?.startActivity(intent)
                        }
                        2,3 -> {
                            var dialog = AuditStatusDialog()
                            dialog.show(requireActivity())
                        }
                    }
                } else {
                    when (viewpager.currentItem) {
                        0 -> {
                            var url = "https://www.task-platform.example/task/api/mytodo" +
                                    "?saleId=" + ConfigManager.zql_saleId  +
                                    "&pid=" + TokenManager.getUseID() +
                                    "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId  + "-" + TokenManager.getUseID() + "&" + ConfigManager.zql_key)
                            var intent = Intent(getContext(), ZqlTaskDetailsActivity::class.java)
                            var bundle = Bundle();
                            bundle.putString("title", "title")
                            bundle.putString("url", url)
                            intent.putExtras(bundle)
                            getActivity()?.startActivity(intent)
                        }
                        1,2 -> {
                            var dialog = AuditStatusDialog()
                            dialog.show(requireActivity())
                        }

                    }
                }


            }

        })



    }

    /**
     * Starts empty and is filled with jumpRes when tabs are built.
     */
    private var titleAdapter = TitleTaskAdapter(arrayListOf())
    /**
     * Rebuilt in initData; its size is checked by highlightTab, the audit button and the tab
     * setup.
     */
    val fragments = ArrayList<Fragment>()
    //动画执行完毕标志，动画执行完毕之后不再重建标题和页面
    private var animationFinished = false

    @SuppressLint("SetTextI18n")
    override fun initData() {

        viewModel.userBaseInfoLiveData.observe(this, Observer { busData ->

            busData.run {
                var coinString = this.coin_balance
                // Shortens coin_balance. For example, "12345" gives 12345 / 10000 = 1.2345,
                // rounded by ArithUtils.round to one decimal, shown as 1.2W; "2500" gives 2.5K;
                // anything below 1000 is shown as is. coin_balance must parse as an Int, or
                // parseInt throws.
                if (Integer.parseInt(coinString) >= 10000 ) {
                    tv_coins.setText( ArithUtils.round(coinString.toDouble() / 10000, 1).toString()+ "W")
                } else if (Integer.parseInt(coinString) >= 1000) {
                    tv_coins.setText( ArithUtils.round(coinString.toDouble() / 1000, 1).toString()+ "K")
                } else {
                    tv_coins.setText(coinString)
                }
                tv_balance.text = this.balance
                // The avatar goes into img_head, separate from the view_head image set from home
                // data.
                GlideEngine.createGlideEngine().loadhead(requireActivity(), this.headimgurl, img_head)
            }
        })

        viewModel.shouZhuanHomeLiveData.observe(this, Observer {

            it.run {
                // Kept on the fragment so other members can read the latest home data.
                homeData = it
                GlideEngine.createGlideEngine().loadhead(requireActivity(), msg.headImg, view_head)
                view_title.text = msg.msg
                modules?.run {
                    // Stores module1's second step duration under key_time_duration, so module1
                    // needs at least two steps.
                    SPUtils.getInstance().put("key_time_duration", modules.module1.steps[1].time_duration)
                }
                // Restarts the banner on every emission; the early return comes after this, so it
                // runs even once the tabs are frozen.
                mContainer.startAnimation(translateAnimation)
                if (animationFinished) {
                    return@Observer
                }
                else {
                    if(it.horn_status == "1"){
                        box_notice.setVisibility(View.VISIBLE)
                    }else{
                        box_notice.setVisibility(View.GONE)
                    }
                    tv_notice.text = it.horn_msg
                    // Pages and tab views are cleared before rebuilding, so repeated emissions
                    // before animationFinished don't duplicate them.
                    fragments.clear()
                    sc_box.removeAllViews()
                    // One tab and page per entry, chosen by its id; unknown ids add neither.
                    // Positions come from the list size, not from i. With more than three entries,
                    // ids 2, 3 and 4 get 1, 2 and 3; with three or fewer they get 0, 1 and 2.
                    unlimited.forEachIndexed{ i, data ->
                        titles += data.name
                        when (data.id) {
                            1 -> {
                                newTaskTab = 0
                                var v = layoutInflater.inflate(R.layout.findyr_scbox_home_title, sc_box, false)

                                v.findViewById<TextView>(R.id.tab_tv_one).text = unlimited[i].name
                                v.findViewById<TextView>(R.id.tab_tag).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tab_tag).text = "新手必做"
                                v.findViewById<TextView>(R.id.tab_tag).setBackgroundResource(R.drawable.findyr_bg_home_title_tag)

                                sc_box.addView(v)
                                fragments.add(HomeTaskFragment.newInstance(modules))
                            }
                            2 -> {
                                taskMoreTab = if (unlimited.size > 3) 1  else 0
                                var v = layoutInflater.inflate(R.layout.findyr_scbox_home_title, sc_box, false)

                                v.findViewById<TextView>(R.id.tab_tv_one).text = unlimited[i].name
                                v.findViewById<TextView>(R.id.tab_tag).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tab_tag).text = "任务多"
                                v.findViewById<TextView>(R.id.tab_tag).setBackgroundResource(R.drawable.findyr_bg_home_title_tag_task_more)

                                sc_box.addView(v)
                                fragments.add(CrowdsourcingTaskFragment.newInstance("2"))
                            }
                            3 -> {
                                searchTab = if (unlimited.size > 3) 2  else 1
                                var v = layoutInflater.inflate(R.layout.findyr_scbox_home_title, sc_box, false)

                                v.findViewById<TextView>(R.id.tab_tv_one).text = unlimited[i].name
                                v.findViewById<TextView>(R.id.tab_tag).visibility = View.INVISIBLE
                                v.findViewById<TextView>(R.id.tab_tag).text = ""

                                sc_box.addView(v)
                                fragments.add(SearchTaskFragment.newInstance("3"))
                            }
                            4 -> {
                                demoTab = if (unlimited.size > 3) 3  else 2
                                var v = layoutInflater.inflate(R.layout.findyr_scbox_home_title, sc_box, false)

                                v.findViewById<TextView>(R.id.tab_tv_one).text = unlimited[i].name
                                v.findViewById<TextView>(R.id.tab_tag).visibility = View.INVISIBLE
                                v.findViewById<TextView>(R.id.tab_tag).text = ""

                                sc_box.addView(v)
                                fragments.add(DemoTaskFragment.newInstance("4"))
                            }
                        }
                    }
                    // The shortcut grid shows the jumpRes items.
                    titleAdapter.setList(jumpRes)
                    // The game tab always goes last, so its position equals the entry count, e.g.
                    // 4 when unlimited has four entries.
                    duoYouTab = unlimited.size
                    //添加一个多游游戏的假标题。
                    var v = layoutInflater.inflate(R.layout.findyr_scbox_home_title, sc_box, false)
                    v.findViewById<TextView>(R.id.tab_tv_one).text = "多游游戏"
                    v.findViewById<TextView>(R.id.tab_tag).visibility = View.INVISIBLE
                    v.findViewById<TextView>(R.id.tab_tag).text = ""

                    sc_box.addView(v)
                    fragments.add(DuoYouGameFragment.newInstance())

                    // Five pages means four entries plus the game tab, with page 0 the new-task
                    // page. The buttons are set to match what highlightTab(0) would choose.
                    if (fragments.size == 5) {
                        btnAudit.visibility = View.GONE
                        box_new_task.visibility = View.VISIBLE
                    } else {
                        btnAudit.visibility = View.VISIBLE
                        box_new_task.visibility = View.GONE
                    }
                    //默认显示第一个标题的指示条
                    var childAt = sc_box.getChildAt(0) as LinearLayout
                    // Child 0 always exists because the game tab is added regardless of the
                    // entries.
                    childAt.getChildAt(2).visibility = View.VISIBLE

                    // The titles array is appended to on each build, while fragments and sc_box
                    // are cleared first.
                    val adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
                    viewpager.adapter = adapter
                    // The offscreen limit equals the page count, so every page stays created while
                    // switching.
                    viewpager.setOffscreenPageLimit(fragments.size);
                    //最后添加点击事件
                    for (i in 0 until sc_box.childCount) {
                        // Each tab selects its own page; i is a fresh val per iteration, so every
                        // listener keeps its own index.
                        sc_box.getChildAt(i).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                viewpager.setCurrentItem(i)
                            }
                        })
                    }
                }
            }
        })


    }

    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        // A marquee only scrolls on a single-line TextView that has focus; -1 repeats it without
        // limit.
        tv_notice.ellipsize = TextUtils.TruncateAt.MARQUEE;
        tv_notice.isSingleLine = true;
        tv_notice.marqueeRepeatLimit = -1;
        tv_notice.requestFocus();
        // User info is reloaded on every visibility change, hidden or shown.
        viewModel.loadUserInfo()
        //停留在多游游戏页时退回前一页
        if (viewpager.getCurrentItem() == duoYouTab){
            // Selecting the game tab opens the ad list through highlightTab, so on a visibility
            // change the pager steps back to the page before it.
            viewpager.setCurrentItem(duoYouTab - 1)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this)
        if (translateAnimation!=null){
            // Stops the banner so its end callback doesn't queue a delayed reload after
            // destruction.
            translateAnimation?.cancel()
        }
    }

    /**
     * Returns 0 as the binding variable id.
     */
    override fun getBindingVariable(): Int = 0



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaggedCodeEvent<Step>) {
        val code = event.code
        if (code == 99999) {
            viewModel.loadUserInfo()
            return
        }
        val step = event.data!!
        dispatchStepEvent(code, step)
    }

    /**
     * Codes 22 to 26 select a page from the companion positions, with 22 and 24 both going to
     * taskMoreTab. 27 and 20 open JumpWechatSaoYiSaoActivity, 28 opens NewsTaskVideoActivity with
     * the step, and anything else goes to RouteDispatcher.navigate.
     */
    fun dispatchStepEvent(code: Int, step: Step) {
        when (code) {
            22 -> {
                viewpager.setCurrentItem(taskMoreTab);
            }
            23 -> {
                viewpager.setCurrentItem(duoYouTab);
            }
            24 -> {
                viewpager.setCurrentItem(taskMoreTab);
            }
            25 -> {
                viewpager.setCurrentItem(searchTab);
            }
            26 -> {
                viewpager.setCurrentItem(demoTab);
            }
            27, 20 -> {
                RouteNavigator.startActivity(requireActivity(), JumpWechatSaoYiSaoActivity::class.java)
            }
            28 -> {
                RouteNavigator.startActivityWithData(activity, NewsTaskVideoActivity::class.java, step)
            }
            else -> RouteDispatcher.navigate(code)
        }
    }

    /**
     * Works like dispatchStepEvent except that 22 opens CrowdsourcingTaskActivity and 28 does
     * nothing, since a shortcut carries no Step to pass on.
     */
    fun dispatchJumpEvent(code: Int) {
        when (code) {
            22 -> {
                RouteNavigator.startActivity(activity, CrowdsourcingTaskActivity::class.java)
            }
            23 -> {
                viewpager.setCurrentItem(duoYouTab);
            }
            24 -> {
                viewpager.setCurrentItem(taskMoreTab);
            }
            25 -> {
                viewpager.setCurrentItem(searchTab);
            }
            26 -> {
                viewpager.setCurrentItem(demoTab);
            }
            27, 20 -> {
                RouteNavigator.startActivity(requireActivity(), JumpWechatSaoYiSaoActivity::class.java)
            }
            28 -> {
            }
            else -> RouteDispatcher.navigate(code)
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CodedEvent<Any>) {

        if (event.code == 6001) {
            viewpager.setCurrentItem(0)
        }else if (event.code == 6002)  {
            viewModel?.loadUserInfo()
        }
    }
}
