/*
 * Shows three collapsible task boxes, each with a step list, a title and a withdraw control. They
 * are filled first from the Modules object passed as the "param" argument, then from the server on
 * every resume once isDataLoaded reports true. bindModules is the single path that writes the
 * lists and box state, and it sets the hasWithdraw and expanded flags that the toggle methods
 * later read and flip. Tapping a step goes through onStepClick, which either asks the server to
 * complete the step through completeStep or posts a TaggedCodeEvent on the default EventBus. Both
 * network calls build the same signed JSON body and pass through the RxAdapter transformers before
 * a BaseObserver receives the response.
 */
package com.zaltavia.module_findyr.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.event.message2.TaggedCodeEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.NewTaskAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.CompleteStepREQ
import com.zaltavia.module_findyr.data.Modules
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.Step
import com.zaltavia.module_findyr.prefs.WatchPrefs
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialogFragment
import kotlinx.android.synthetic.main.findyr_fragment_home_task.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class HomeTaskFragment : LazyLoadFragment() {

    /**
     * Only bindModules writes these, from each module's has_withdraw. The toggle methods read them
     * to choose between the withdrawn icon and background set and the normal one.
     */
    private var hasWithdraw1 = false
    private var hasWithdraw2 = false
    private var hasWithdraw3 = false
    /**
     * Each flag tracks whether a box's list is visible. bindModules sets it from the module's show
     * value, and each toggle method inverts it after restyling.
     */
    private var expanded1 = false
    private var expanded2 = false
    private var expanded3 = false
    /**
     * Created on the first completeStep call and reused for every later one.
     */
    var loadingDialog: LoadingDialogFragment? = null
    /**
     * Each adapter starts empty and is filled by bindModules. adapter1 to adapter3 pair with
     * module1 to module3 and with mRecylerview1 to mRecylerview3.
     */
    val adapter1 = NewTaskAdapter(ArrayList())
    val adapter2 = NewTaskAdapter(ArrayList())
    val adapter3 = NewTaskAdapter(ArrayList())
    /**
     * Built once when the fragment object is constructed. Both refreshData and completeStep send
     * their requests through it.
     */
    var api: TaskApi? = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)

    override fun getLayoutId(): Int = R.layout.findyr_fragment_home_task

    companion object {
        /**
         * The Modules value is stored under the "param" key, and initView casts it back. A
         * fragment created without this factory therefore fails at that cast.
         */
        @JvmStatic
        fun newInstance(modules: Modules): HomeTaskFragment {
            return HomeTaskFragment().apply {
                arguments = Bundle().apply { putSerializable("param", modules) }
            }
        }
    }

    override fun initView() {
        // A missing "param" argument makes this non-null cast throw, so initView requires the
        // newInstance path.
        val modules = arguments?.getSerializable("param") as Modules

        // Setup RecyclerViews
        mRecylerview1.layoutManager = LinearLayoutManager(activity)
        mRecylerview1.adapter = adapter1
        mRecylerview2.layoutManager = LinearLayoutManager(activity)
        mRecylerview2.adapter = adapter2
        mRecylerview3.layoutManager = LinearLayoutManager(activity)
        mRecylerview3.adapter = adapter3

        // Runs after the adapters are attached, because bindModules calls setList on them and
        // writes to views in the inflated layout.
        bindModules(modules)

        // Setup toggle listeners
        box_1_title.setOnClickListener { toggleBox1() }
        box_2_title.setOnClickListener { toggleBox2() }
        box_3_title.setOnClickListener { toggleBox3() }

        // Each click handler passes the tapped step's jump_id, not the row position, as the first
        // argument to onStepClick. That value becomes the event code for steps that are not
        // completed here.
        adapter1.setOnItemClickListener { _, _, position ->
            onStepClick(adapter1.data[position].jump_id, adapter1.data[position])
        }
        adapter2.setOnItemClickListener { _, _, position ->
            onStepClick(adapter2.data[position].jump_id, adapter2.data[position])
        }
        adapter3.setOnItemClickListener { _, _, position ->
            onStepClick(adapter3.data[position].jump_id, adapter3.data[position])
        }

        // Each withdraw label gets its own listener object, attached as it stands.
        tv_title_1_withdraw.setOnClickListener(HomeTaskWithdrawListener)
        tv_title_2_withdraw.setOnClickListener(HomeTaskWithdrawAltListener)
        tv_title_3_withdraw.setOnClickListener(HomeTaskWithdrawThirdListener)
    }

    /**
     * Left empty because initView binds the argument data and onResume handles later reloads.
     */
    override fun fetchData() {}

    override fun onResume() {
        super.onResume()
        // Reloads the boxes on every return to the foreground, but only after the lazy base class
        // reports that its data has loaded.
        if (isDataLoaded()) {
            refreshData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends the shared parameters with no request object. On a response, it rebinds all three
     * boxes through bindModules, which also resets every expanded and hasWithdraw flag.
     */
    fun refreshData() {
        val json = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        // The signature is the MD5 of the JSON text followed by its length. For example, a body of
        // {"a":1}, which is 7 characters, is hashed as {"a":1}7. The header and the body must come
        // from the same json string.
        val sign = MD5Coder.encode(json + json.length)

        api!!.newUserTaskView(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    // The response can arrive after the fragment's view is gone. The synthetic
                    // view references that bindModules writes to would then fail, so such
                    // responses are dropped.
                    if (view == null) return
                    val t = o as RespDTO<BusDataDTO<ShouZhuanHomeData>>?
                    handleRefresh(t!!)
                }

                private fun handleRefresh(t: RespDTO<BusDataDTO<ShouZhuanHomeData>>?) {
                    // Every level of the response chain must be non-null, or this line throws
                    // inside onNext.
                    bindModules(t!!.data!!.busData!!.modules)
                }
            })
    }

    /**
     * Completes one step on the server while a loading dialog is shown. On success, it informs the
     * user, reloads the boxes and notifies EventBus subscribers.
     */
    fun completeStep(stepId: String, item: Step) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        // The dialog is shown before the request. onComplete or onError hides it, so it stays up
        // until the stream ends either way.
        loadingDialog?.show(childFragmentManager)

        val json = RetrofitManager.getInstance().getParams(CompleteStepREQ(stepId))
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        // Signed the same way as refreshData, over the JSON that holds the step id.
        val sign = MD5Coder.encode(json + json.length)

        api!!.completeStep(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    val t = o as RespDTO<Any?>?
                    handleComplete(t!!)
                }

                private fun handleComplete(t: RespDTO<Any?>?) {
                    // The order is: show the server's message, start a fresh refreshData to
                    // restyle the boxes, then post event code 99999 with the completed step.
                    ToastUtil.showToast(t!!.msg)
                    refreshData()
                    EventBus.getDefault().post(
                        TaggedCodeEvent(99999, item)
                    )
                }

                override fun onComplete() {
                    // The isShowing check skips the dismiss when the dialog was not shown or is
                    // already gone.
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismissDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    // The base observer's error handling runs first, then the dialog is closed, as
                    // in onComplete.
                    super.onError(e)
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog?.dismissDialog()
                    }
                }
            })
    }

    /**
     * Expands or collapses box 1. The current expanded1 value decides the direction, and
     * hasWithdraw1 picks the withdrawn or normal icon and background.
     */
    fun toggleBox1() {
        if (expanded1) {
            if (hasWithdraw1) {
                mRecylerview1.visibility = View.GONE
                img_title_tag.setImageResource(R.mipmap.findyr_icon_sjt_end)
                box_1_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            } else {
                mRecylerview1.visibility = View.GONE
                img_title_tag.setImageResource(R.mipmap.findyr_icon_sjt)
                box_1_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
        } else {
            if (hasWithdraw1) {
                mRecylerview1.visibility = View.VISIBLE
                img_title_tag.setImageResource(R.mipmap.findyr_icon_sjt_end_up)
                box_1_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white_left_right)
            } else {
                mRecylerview1.visibility = View.VISIBLE
                img_title_tag.setImageResource(R.mipmap.findyr_icon_sjt_up)
                box_1_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title)
            }
        }
        // Flipped last, so the checks above use the state from before the tap.
        expanded1 = !expanded1
    }

    /**
     * Same logic as toggleBox1 for box 2, using expanded2, hasWithdraw2 and the views for box 2.
     */
    fun toggleBox2() {
        if (expanded2) {
            if (hasWithdraw2) {
                mRecylerview2.visibility = View.GONE
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt_end)
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            } else {
                mRecylerview2.visibility = View.GONE
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt)
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
        } else {
            if (hasWithdraw2) {
                mRecylerview2.visibility = View.VISIBLE
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt_end_up)
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white_left_right)
            } else {
                mRecylerview2.visibility = View.VISIBLE
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt_up)
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title)
            }
        }
        expanded2 = !expanded2
    }

    /**
     * Same logic as toggleBox1 for box 3, using expanded3, hasWithdraw3 and the views for box 3.
     */
    fun toggleBox3() {
        if (expanded3) {
            if (hasWithdraw3) {
                mRecylerview3.visibility = View.GONE
                img_title_tag_3.setImageResource(R.mipmap.findyr_icon_sjt_end)
                box_3_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            } else {
                mRecylerview3.visibility = View.GONE
                img_title_tag_3.setImageResource(R.mipmap.findyr_icon_sjt)
                box_3_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
        } else {
            if (hasWithdraw3) {
                mRecylerview3.visibility = View.VISIBLE
                img_title_tag_3.setImageResource(R.mipmap.findyr_icon_sjt_end_up)
                box_3_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white_left_right)
            } else {
                mRecylerview3.visibility = View.VISIBLE
                img_title_tag_3.setImageResource(R.mipmap.findyr_icon_sjt_up)
                box_3_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title)
            }
        }
        expanded3 = !expanded3
    }

    /**
     * First case: an incomplete step completes here if its step_id is 1, 2, 3, 5, 7 or 9 with the
     * matching WatchPrefs cache set, or if can_complete is true. For example, step "3" with
     * isWatch3Cache true calls completeStep("3"). Second case: step "4" with can_complete false
     * posts an event with its jump_id as the code. Third case: among completed steps, only step
     * "2" posts an event, and all others do nothing.
     */
    fun onStepClick(position: Int, item: Step) {
        if (!item.has_complete) {
            if ((item.step_id == "1" && WatchPrefs.isWatch1Cache)
                || (item.step_id == "2" && WatchPrefs.isWatch2Cache)
                || (item.step_id == "3" && WatchPrefs.isWatch3Cache)
                || (item.step_id == "5" && WatchPrefs.isWatch5Cache)
                || (item.step_id == "7" && WatchPrefs.isWatch7Cache)
                || (item.step_id == "9" && WatchPrefs.isWatch9Cache)
                || item.can_complete
            ) {
                completeStep(item.step_id, item)
            } else {
                EventBus.getDefault().post(
                    TaggedCodeEvent(position, item)
                )
            }
        } else if (item.step_id == "2") {
            EventBus.getDefault().post(
                TaggedCodeEvent(position, item)
            )
        }
    }

    /**
     * Replaces all three step lists and titles, then sets each box's flags, visibility, title
     * background, arrow icon and withdraw control from has_withdraw and show.
     */
    fun bindModules(data: Modules) {
        adapter1.setList(data.module1.steps)
        adapter2.setList(data.module2.steps)
        adapter3.setList(data.module3.steps)

        tv_title_1.text = data.module1.title
        tv_title_2.text = data.module2.title
        tv_title_3.text = data.module3.title

        // Requires module1 to have at least two steps. Each call, including each refresh, starts a
        // new thread for the second step's wechat_url.
        val wechatUrl = data.module1.steps[1].wechat_url
        Thread(HomeTaskSaveWechatImageRunnable(wechatUrl)).start()

        // A withdrawn box gets the withdrawn styling and a fixed label whether or not it is
        // expanded. show only decides the list's visibility and the expanded flag.
        if (data.module1.has_withdraw) {
            hasWithdraw1 = true
            if (data.module1.show) {
                expanded1 = true
                mRecylerview1.visibility = View.VISIBLE
            } else {
                expanded1 = false
                mRecylerview1.visibility = View.GONE
            }
            box_1_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            img_title_tag.setImageResource(R.mipmap.findyr_icon_sjt_end)
            box_1_withdraw.setBackgroundResource(R.mipmap.findyr_icon_anniu_end)
            view_title_1_withdraw.visibility = View.GONE
            tv_title_1_withdraw.text = "已提现"
        } else {
            hasWithdraw1 = false
            if (data.module1.show) {
                expanded1 = true
                mRecylerview1.visibility = View.VISIBLE
                box_1_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                img_title_tag.setImageResource(R.mipmap.findyr_icon_sjt_up)
            } else {
                expanded1 = false
                mRecylerview1.visibility = View.GONE
                img_title_tag.setImageResource(R.mipmap.findyr_icon_sjt)
                box_1_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
            box_1_withdraw.setBackgroundResource(R.mipmap.findyr_icon_anniu)
            view_title_1_withdraw.visibility = View.VISIBLE
            // A box that is not withdrawn shows its withdraw label with the module's amount
            // appended after the currency sign, as sent by the server.
            tv_title_1_withdraw.text = "提现\uffe5" + data.module1.amount
        }

        // For a withdrawn box 2, the two lines after the inner branch replace the background and
        // icon that branch set. Box 2 therefore always ends with the white background and the end
        // icon, as boxes 1 and 3 do.
        if (data.module2.has_withdraw) {
            hasWithdraw2 = true
            if (data.module2.show) {
                expanded2 = true
                mRecylerview2.visibility = View.VISIBLE
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt_up)
            } else {
                expanded2 = false
                mRecylerview2.visibility = View.GONE
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt)
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
            box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt_end)
            box_2_withdraw.setBackgroundResource(R.mipmap.findyr_icon_anniu_end)
            view_title_2_withdraw.visibility = View.GONE
            tv_title_2_withdraw.text = "已提现"
        } else {
            hasWithdraw2 = false
            if (data.module2.show) {
                expanded2 = true
                mRecylerview2.visibility = View.VISIBLE
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt_up)
            } else {
                expanded2 = false
                mRecylerview2.visibility = View.GONE
                img_title_tag_2.setImageResource(R.mipmap.findyr_icon_sjt)
                box_2_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
            box_2_withdraw.setBackgroundResource(R.mipmap.findyr_icon_anniu)
            view_title_2_withdraw.visibility = View.VISIBLE
            tv_title_2_withdraw.text = "提现\uffe5" + data.module2.amount
        }

        // Box 3 follows the same rules as box 1, using module3 and its own views.
        if (data.module3.has_withdraw) {
            hasWithdraw3 = true
            if (data.module3.show) {
                expanded3 = true
                mRecylerview3.visibility = View.VISIBLE
            } else {
                expanded3 = false
                mRecylerview3.visibility = View.GONE
            }
            box_3_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            img_title_tag_3.setImageResource(R.mipmap.findyr_icon_sjt_end)
            box_3_withdraw.setBackgroundResource(R.mipmap.findyr_icon_anniu_end)
            view_title_3_withdraw.visibility = View.GONE
            tv_title_3_withdraw.text = "已提现"
        } else {
            hasWithdraw3 = false
            if (data.module3.show) {
                expanded3 = true
                mRecylerview3.visibility = View.VISIBLE
                box_3_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                img_title_tag_3.setImageResource(R.mipmap.findyr_icon_sjt_up)
            } else {
                expanded3 = false
                mRecylerview3.visibility = View.GONE
                img_title_tag_3.setImageResource(R.mipmap.findyr_icon_sjt)
                box_3_title.setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
            box_3_withdraw.setBackgroundResource(R.mipmap.findyr_icon_anniu)
            view_title_3_withdraw.visibility = View.VISIBLE
            tv_title_3_withdraw.text = "提现\uffe5" + data.module3.amount
        }
    }
}
