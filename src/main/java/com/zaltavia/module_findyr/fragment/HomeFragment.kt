/*
 * Drives a home screen with three parts: a vertical list of five task sections, a horizontal title
 * strip that follows whichever section is on screen, and a row of game entries. initView sets up
 * both RecyclerViews and fills sectionViews in title order. It then asks the view model for the
 * page data and, after a delay, sizes a bottom spacer. initListeners hooks up scrolling,
 * horizontal swipes, sticky-header colour changes and the many entry clicks. Scroll position flows
 * into selectTab, which updates selectedTab and the strip, while title taps and swipes flow back
 * out as scrollToChildWithOffset calls, and initData binds the two LiveData streams to the header,
 * the notice bar and the game list.
 */
package com.zaltavia.module_findyr.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.sdk.PcEggHelper
import com.zaltavia.module_common.sdk.TooMeeInitializer
import com.zaltavia.module_common.sdk.XWAdHelper
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.GameAdapter
import com.zaltavia.module_findyr.adapter.TitleAdapter
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.TitleData
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.picture.GlideEngine

class HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Touch coordinates shared by the touch listener: the down values are set on ACTION_DOWN, the
     * up values track the last ACTION_MOVE, and ACTION_UP compares the two X values; the Y values
     * are stored but never compared.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchUpX = 0f
    private var touchUpY = 0f
    /**
     * Main-thread handler used only for the delayed spacer sizing in initView; onDestroyView
     * clears it so the runnable cannot run after the view is gone.
     */
    private val delayedHandler = Handler(Looper.getMainLooper())
    /**
     * Starts empty and is refilled through setList whenever shouZhuanLiveData emits.
     */
    val gameAdapter = GameAdapter(arrayListOf<ShouZhuanData.Jump>())
    /**
     * Five title entries whose order must match sectionViews, because one index serves as the tab,
     * the section to scroll to and the strip position; only the first starts selected.
     */
    val titleAdapter = TitleAdapter(
        arrayListOf(
            TitleData(true, "游戏赚", "赚超多钱"),
            TitleData(false, "搜索赚", "0.3元/个"),
            TitleData(false, "截图赚", "1000元"),
            TitleData(false, "答题赚", "奖励高"),
            TitleData(false, "轻松赚", "奖励高")
        )
    )
    /**
     * Filled in initView with the five section boxes in title order; the scroll listener, swipe
     * handler and title taps index 0 to 4 directly, so it must hold exactly five views before any
     * of them runs.
     */
    val sectionViews = arrayListOf<View>()
    /**
     * Maps the vertical scroll offset to a section, pushing the offset down by the pinned header,
     * the status bar and 10dp so a section counts as current once its top passes under the header.
     */
    val scrollChangeListener =
        ConsecutiveScrollerLayout.OnScrollChangeListener { view: View?, i: Int, i1: Int, i2: Int ->
            val scroy = i + requireView().findViewById<LinearLayout>(R.id.boxSticky).height + requireView().findViewById<View>(R.id.view_status_bar).height + DensityUtils.dp2px(10f)
            val child0 = sectionViews[0].y
            val child1 = sectionViews[1].y
            val child2 = sectionViews[2].y
            val child3 = sectionViews[3].y
            val child4 = sectionViews[4].y
            // Ranges are inclusive at both ends and tested in order, so a value exactly on a
            // section's top picks the earlier section; anything past the last top selects tab 4,
            // and anything above the first selects tab 0.
            if (scroy >= child0 && scroy <= child1) {
                // Keeps the chosen title visible in the horizontal strip before its highlight is
                // updated.
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(0)
                selectTab(0)
            } else {
                if (scroy >= child1 && scroy <= child2) {
                    requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(1)
                    selectTab(1)
                } else {
                    if (scroy >= child2 && scroy <= child3) {
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(2)
                        selectTab(2)
                    } else {
                        if (scroy >= child3 && scroy <= child4) {
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(3)
                            selectTab(3)
                        } else {
                            if (scroy >= child4) {
                                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(4)
                                selectTab(4)
                            } else {
                                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).scrollToPosition(0)
                                selectTab(0)
                            }
                        }
                    }
                }
            }
            // Debug output only; it reads each section's y on every scroll event and has no effect
            // on the selection.
            LogUtils.e("ScrollChange--->", "scrollY------------$i")
            LogUtils.e("ScrollChange--->", "mTitleRecylerview------------${requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).height}")
            LogUtils.e("ScrollChange--->", "scrollYAll------------${i + requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).height}")
            LogUtils.e("ScrollChange--->", "views[0]------------${sectionViews[0].y}")
            LogUtils.e("ScrollChange--->", "views[1]------------${sectionViews[1].y}")
            LogUtils.e("ScrollChange--->", "views[2]------------${sectionViews[2].y}")
            LogUtils.e("ScrollChange--->", "views[3]------------${sectionViews[3].y}")
            LogUtils.e("ScrollChange--->", "views[4]------------${sectionViews[4].y}")
        }
    /**
     * Index of the highlighted title; only selectTab writes it, and the swipe handler reads it to
     * pick the neighbouring section.
     */
    var selectedTab = 0
    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_home
    }


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null factory fail here with an exception rather than later inside the
        // provider.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Both strips scroll horizontally; sectionViews is cleared before being refilled, so a
     * re-created view does not append a second set of five boxes.
     */
    override fun initView() {
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mGameRecylerview).layoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mGameRecylerview).adapter = gameAdapter
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL, false
        )
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mTitleRecylerview).adapter = titleAdapter
        sectionViews.clear()
        sectionViews.add(requireView().findViewById<LinearLayout>(R.id.box_youxizhuan))
        sectionViews.add(requireView().findViewById<LinearLayout>(R.id.box_shousuo_rengwu))
        sectionViews.add(requireView().findViewById<LinearLayout>(R.id.box_jietu_rengwu))
        sectionViews.add(requireView().findViewById<LinearLayout>(R.id.box_dati_zhuanqian))
        sectionViews.add(requireView().findViewById<LinearLayout>(R.id.box_qingsongzhuan))
        //获取手赚首页
        viewModel.loadShouZhuan()
        // The spacer is sized after 500ms because view heights are still 0 until the first layout
        // pass; the 0 argument is the message token, and onDestroyView removes every callback
        // regardless of token.
        HandlerCompat.postDelayed(
            delayedHandler, {
                LogUtils.e("postDelayed---->", ScreenUtils.getScreenHeight().toString() + "-----" + ScreenUtils.getStatusHeight())
                val viewBottom = requireView().findViewById<View>(R.id.bottomSpace)
                val layoutParams = viewBottom.layoutParams
                // The spacer fills the screen below the last section so that section can scroll up
                // under the pinned header and tab 4 can be reached; for example 2340 − 800 − 120 −
                // 60 gives a 1360px spacer.
                layoutParams.height = ScreenUtils.getScreenHeight() - requireView().findViewById<LinearLayout>(R.id.box_qingsongzhuan).height - requireView().findViewById<LinearLayout>(
                    R.id.boxSticky
                ).height - requireView().findViewById<View>(R.id.view_status_bar).height
                // Reassigning layoutParams is what makes the new height apply on the next layout.
                viewBottom.layoutParams = layoutParams
            }, 0, 500
        )


    }

    override fun initListeners() {
        // The two extra entries become visible only when the host package name equals this fixed
        // id; otherwise they keep the visibility set in the layout.
        if ("com.yj.zhuanqianbang" == requireActivity().packageName) {
            requireView().findViewById<LinearLayout>(R.id.ll_juxiang).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_dandan).visibility = View.VISIBLE
        }
        // A title tap scrolls its section to just below the pinned header and status bar; the
        // highlight is then updated by the scroll listener, not here.
        titleAdapter.setOnItemClickListener { adapter, view, i -> requireView().findViewById<com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).scrollToChildWithOffset(sectionViews[i], requireView().findViewById<LinearLayout>(R.id.boxSticky).height + requireView().findViewById<View>(R.id.view_status_bar).height) }
        requireView().findViewById<com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).setOnTouchListener { v, event ->
            when (event.action) {
                // Setting the up values equal to the down values makes a tap with no move give a
                // zero delta, which falls through to performClick.
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                    touchUpX = event.x
                    touchUpY = event.y
                }
                // touchUpX holds the x of the last ACTION_MOVE and is reset on ACTION_DOWN.
                // The swipe threshold is 150px in either direction. A rightward swipe moves to the
                // previous section and a leftward swipe to the next one.
                MotionEvent.ACTION_UP -> if (touchUpX - touchDownX > 0 && Math.abs(touchUpX - touchDownX) > 150) {
                    Log.e("TAG-------->", "wang向右")
                    // At the first section a rightward swipe does nothing, and the selectedTab < 4
                    // check below likewise stops at the last section.
                    if (selectedTab > 0) {
                        requireView().findViewById<com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).scrollToChildWithOffset(sectionViews[selectedTab - 1], requireView().findViewById<LinearLayout>(R.id.boxSticky).height + requireView().findViewById<View>(R.id.view_status_bar).height)
                    }
                } else if (touchUpX - touchDownX < 0 && Math.abs(touchUpX - touchDownX) > 150) {
                    Log.e("TAG-------->", "wang向左")
                    if (selectedTab < 4) {
                        requireView().findViewById<com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).scrollToChildWithOffset(sectionViews[selectedTab + 1], requireView().findViewById<LinearLayout>(R.id.boxSticky).height + getView()!!.findViewById<View>(R.id.view_status_bar).height)
                    }
                } else {
                    // When neither swipe threshold is met, the gesture is reported as a click so
                    // click and accessibility handling still happen.
                    v.performClick()
                }
                MotionEvent.ACTION_MOVE -> {
                    touchUpX = event.x
                    touchUpY = event.y
                }
            }
            // Returning false leaves the event unconsumed, so the scroller still does its own
            // scrolling and flinging.
            false
        }
        // With more than one view permanently stuck, the status bar strip turns white; otherwise
        // it uses the light grey background. The sticky-change listener below also sets this
        // colour, so whichever event fires last wins.
        requireView().findViewById<com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).setOnPermanentStickyChangeListener {
            if (it.size > 1) requireView().findViewById<View>(R.id.view_status_bar).setBackgroundColor(Color.parseColor("#FFFFFF")) else requireView().findViewById<View>(R.id.view_status_bar).setBackgroundColor(Color.parseColor("#F2F5FA"))
        }
        requireView().findViewById<com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).setOnStickyChangeListener { oldView, newView ->
            LogUtils.e("setOnStickyChangeListener", "${oldView == null}----------${newView == null}")

            // A null newView means nothing is currently stuck, which sets white; any stuck view
            // sets grey.
            if (newView == null) requireView().findViewById<View>(R.id.view_status_bar).setBackgroundColor(Color.parseColor("#FFFFFF")) else requireView().findViewById<View>(R.id.view_status_bar).setBackgroundColor(Color.parseColor("#F2F5FA"))

        }
        //伪scrollview监听器
        requireView().findViewById<com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).setOnVerticalScrollChangeListener(scrollChangeListener)
        // Most entries hand off to shared listener objects, and each entry's row and button are
        // wired separately.
        requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.img_head).setOnClickListener(HomeEventBusPostListener)
        requireView().findViewById<LinearLayout>(R.id.ll_coins).setOnClickListener(HomeIncomeDetailOneListener)
        requireView().findViewById<LinearLayout>(R.id.ll_withdraw).setOnClickListener(HomeWithdrawListener)
        requireView().findViewById<LinearLayout>(R.id.ll_duoduo).setOnClickListener(HomeCommonTaskActionListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_duoduo).setOnClickListener(HomeCommonTaskActionAltListener)
        // The ad page opens only if phone-state permission is already held; otherwise a request is
        // made with code 100, and the click itself does not open the page after that request.
        requireView().findViewById<LinearLayout>(R.id.ll_xianwan).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                XWAdHelper.openAdPage()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf<String>(Manifest.permission.READ_PHONE_STATE), 100
                )
            }
        }
        // Same rule as the row above, so tapping the button and tapping the row behave alike.
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_xianwan).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                XWAdHelper.openAdPage()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf<String>(Manifest.permission.READ_PHONE_STATE), 100
                )
            }
        }
        // Both phone-state and external-storage permission must be held before initializing; if
        // either is missing, both are requested together.
        requireView().findViewById<LinearLayout>(R.id.ll_juxiang).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                TooMeeInitializer.initForApp()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf<String>(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 100
                )
            }
        }
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_juxiang).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                TooMeeInitializer.initForApp()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf<String>(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 100
                )
            }
        }
        // Same phone-state check as the other entries, launching through PcEggHelper only when
        // permission is granted.
        requireView().findViewById<LinearLayout>(R.id.ll_dandan).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PcEggHelper.launchEgg()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf<String>(Manifest.permission.READ_PHONE_STATE), 100
                )
            }
        }
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_dandan).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PcEggHelper.launchEgg()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf(Manifest.permission.READ_PHONE_STATE), 100
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mofang).setOnClickListener(HomeAsoTaskListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_mofang).setOnClickListener(HomeAsoTaskWithUiListener)
        requireView().findViewById<LinearLayout>(R.id.ll_xiaoniao).setOnClickListener(HomeCommonPageActionListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_xiaoniao).setOnClickListener(HomeCommonPageActionAltListener)
        requireView().findViewById<LinearLayout>(R.id.ll_xiaoxian).setOnClickListener(HomeGaoeAdListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_xiaoxian).setOnClickListener(HomeGaoeAdAltListener)
        requireView().findViewById<LinearLayout>(R.id.ll_zhiban).setOnClickListener(HomeZbWebViewListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_zhiban).setOnClickListener(HomeZbWebViewAltListener)
        requireView().findViewById<LinearLayout>(R.id.ll_yuwan).setOnClickListener(HomeCommonDialogActionListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_yuwan).setOnClickListener(HomeCommonDialogActionAltListener)
        requireView().findViewById<LinearLayout>(R.id.ll_caichengyu).setOnClickListener(HomeGuessIdiomListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_caichengyu).setOnClickListener(HomeGuessIdiomAltListener)
        requireView().findViewById<LinearLayout>(R.id.ll_choushouji).setOnClickListener(HomeDebrisListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_choushouji).setOnClickListener(HomeDebrisAltListener)
        requireView().findViewById<LinearLayout>(R.id.ll_zhuanjiankang).setOnClickListener(HomeEarnHealthAltListener)
        requireView().findViewById<com.zaltavia.view.MyButton>(R.id.btn_zhuanjiankang).setOnClickListener(HomeEarnHealthListener)


    }

    override fun initData() {
        // Observers are tied to viewLifecycleOwner so they stop with the view; each emission
        // refreshes the coins, the balance and the avatar.
        viewModel.userBaseInfoLiveData.observe(viewLifecycleOwner, {
            requireView().findViewById<android.widget.TextView>(R.id.tv_coins).setText(it.coin_balance)
            requireView().findViewById<android.widget.TextView>(R.id.tv_balance).setText(it.balance)
            GlideEngine.createGlideEngine().loadhead(requireActivity(), it.headimgurl, requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.img_head))
        })
        viewModel.shouZhuanLiveData.observe(viewLifecycleOwner, {
            requireView().findViewById<android.widget.TextView>(R.id.tv_notice).setText(it.horn_msg)
            // The notice bar shows only when horn_status is 1; any other value hides it.
            requireView().findViewById<LinearLayout>(R.id.box_notice).visibility = if (it.horn_status == 1) View.VISIBLE else View.GONE
            // Replaces the whole game list with the latest jumps rather than appending to it.
            gameAdapter.setList(it.jumps)
        })
    }

    /**
     * Reloads user info on every visibility change, whether b is true, false or null, so the
     * header is fresh whenever the page returns.
     */
    override fun onVisibleChanged(b: Boolean?) {
        super.onVisibleChanged(b)
        viewModel.loadUserInfo()

    }

    override fun onDestroyView() {
        // Clears the pending spacer runnable before the view goes away, since that runnable calls
        // requireView.
        delayedHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    /**
     * Clears every flag and then sets one, so exactly one title is highlighted; position must be 0
     * to 4, and the whole strip is redrawn.
     */
    private fun selectTab(position: Int) {
        selectedTab = position
        for (titleData in titleAdapter.data) {
            titleData.select = false
        }
        titleAdapter.data[position].select = true
        titleAdapter.notifyDataSetChanged()
    }


}
