/*
 * Shows one draggable countdown float window per id through a single shared instance, and keeps it
 * in step with a RewardFloatWindowControl that runs the timer. The companion attach first records
 * the fragment and a callback forwarder and builds the window. setData then stores the data and
 * creates or starts the control, which reports back through the ITimer.Callback methods that move
 * the progress ring. The no-argument methods act on the most recently attached id. dispatch saves
 * the remaining time by data, notifies callbacks, and clears the id's state and window.
 */
package com.zaltavia.module_video.view.timerReward

import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.extensions.SPWithDefault
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.view.floatwindow.FloatView
import com.zaltavia.view.floatwindow.FloatWindow
import com.zaltavia.view.floatwindow.IFloatWindow
import com.zaltavia.view.floatwindow.ViewStateListener
import java.util.WeakHashMap

class TimerRewardFloatWindow private constructor() : ITimer.Callback, ITimerFloat {

    private val SLIDE_MARGIN = 30
    /**
     * Declared as HashSet but built as LinkedHashSet, so iteration follows insertion order, which
     * getId relies on.
     */
    private val ids: HashSet<String> by lazy { LinkedHashSet<String>() }
    private val activities: WeakHashMap<String, BaseFragment> by lazy { WeakHashMap<String, BaseFragment>() }

    private val dataMap by lazy { mutableMapOf<String, Any>() }
    private val callbackMap: MutableMap<String, ITimerFloat.Callback> by lazy { mutableMapOf() }
    /**
     * Remaining time saved at dispatch, keyed by the data object; at most 10 entries, with the
     * least recently used dropped first.
     */
    private val timeRecord by lazy { LruCache<Any, Long>(10) }

    /**
     * 视图预存
     */
    private val views: MutableMap<String, View> by lazy { mutableMapOf() }
    private val screenHeight by lazy { ScreenUtils.getScreenHeight() }
    private val screenWidth by lazy { ScreenUtils.getScreenWidth() }
    /**
     * Stored through SPWithDefault under float_wnd_x and float_wnd_y; -1 means nothing saved yet,
     * which calculateView replaces.
     */
    private var positionX by SPWithDefault({ "float_wnd_x" }, Int::class.javaObjectType, -1)
    private var positionY by SPWithDefault({ "float_wnd_y" }, Int::class.javaObjectType, -1)

    /**
     * 自定义回调集合
     */
    private val callbacks by lazy { mutableMapOf<String, MutableList<ITimerFloat.Callback>>() }
    /**
     * A key can map to null when createControl lacked something, which setData treats as needing a
     * new control.
     */
    private val controls by lazy { WeakHashMap<String, RewardFloatWindowControl?>() }

    override fun onTimerEnd(progress: Float, total: Float, id: String) {
        super.onTimerEnd(progress, total, id)
    }

    /**
     * Returns 0 when nothing was recorded for this data or the entry was evicted.
     */
    override fun getAvailableTime(data: Any): Long {
        return timeRecord.get(data) ?: 0
    }

    /**
     * With no id, no control or a null result, the given filter comes back unchanged.
     */
    override fun addTimerInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean {
        var temp = filter
        getId()?.let {
            getControl(it)?.addTimerInterceptFilter(filter)?.let { temp = it }
        }
        return temp
    }


    /**
     * A new forwarder is made on each attach, but it reuses the id's existing list.
     */
    private fun createCallback(id: String): ITimerFloat.Callback {
        // The list is created here if missing, so callbacks that registerCallback later adds to it
        // for this id are seen by this forwarder.
        val list = callbacks.getOrPut(id) { mutableListOf() }
        // 将事件转发给已注册的自定义回调
        return object : ITimerFloat.Callback {
            override fun onAttach(id: String) {
                list?.forEach { it.onAttach(id) }
            }

            override fun onShown(id: String) {
                list?.forEach { it.onShown(id) }
            }

            override fun onDismiss(id: String) {
                list?.forEach { it.onDismiss(id) }
            }

            override fun onDispatch(id: String) {
                list?.forEach { it.onDispatch(id) }
            }
        }
    }

    private fun getData(id: String): Any? {
        return dataMap[id]
    }

    /**
     * A finished timer ends the id's whole session through the shared clean-up.
     */
    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        dispatch(id)
    }

    private fun getControl(id: String): RewardFloatWindowControl? {
        return controls[id]
    }

    /**
     * Returns null unless attach recorded the fragment and callback and setData the data; this
     * object is registered as timer callback before start is called.
     */
    private fun createControl(id: String): RewardFloatWindowControl? {
        val activity = getActivity(id)
        val data = getData(id)
        val callback = getCallback(id)
        return if (activity == null || data == null || callback == null) {
            null
        } else {
            RewardFloatWindowControl(activity, data, callback, this, id).apply {
                registerTimerCallback(this@TimerRewardFloatWindow)
                start()
            }
        }
    }


    private fun getActivity(id: String): BaseFragment? {
        return activities.get(id)
    }


    /**
     * The max is set only while the window is showing; a hidden window keeps its old max.
     */
    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        val floatWnd = get(id)
        if (floatWnd == null) return
        val view = views[id]
        if (floatWnd.isShowing && view != null) {
            view.findViewById<CircleProgressBar>(R.id.progress)?.max = total.toInt()
        }
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        val floatWnd = get(id)
        if (floatWnd == null) return
        val view = views[id]
        if (floatWnd.isShowing && view != null) {
            // post queues the update on the view's UI thread, whatever thread the tick came from.
            view.post {
                view.findViewById<CircleProgressBar>(R.id.progress)?.progress = progress.toInt()
            }
        }
    }


    override fun attach(activity: BaseFragment, id: String) {
        // 悬浮窗数据记录
        initData(id, activity)
        // With a window already present, only the records above are refreshed: no new view, no
        // position check, no onAttach.
        if (FloatWindow.get(id) != null) return
        val view = LayoutInflater.from(FloatWindow.getContext())
                .inflate(R.layout.layout_timer, null, false)
        views[id] = view
        view?.setOnClickListener { }
        // Must run before setFloatWindow reads positionX and positionY.
        calculateView(id)
        setFloatWindow(id, view)
        // 回调
        getCallback(id)?.onAttach(id)
    }

    private fun initData(id: String, activity: BaseFragment) {
        // Removing before adding moves a re-attached id to the end, making it the latest id again.
        ids.remove(id)
        ids.add(id)
        activities[id] = activity
        callbackMap[id] = createCallback(id)
    }

    private fun setFloatWindow(id: String, view: View?) {
        FloatWindow.with()
                .setDesktopShow(false)
                .setTag(id)
                .setX(positionX)
                .setY(positionY)
                .setMoveType(1, SLIDE_MARGIN, SLIDE_MARGIN)
                .setMoveStyle(500, BounceInterpolator())
                .setView(view!!)
                .setViewStateListener(object : ViewStateListener {
                    // Saving after each drag lets later windows and update use the user's last
                    // position.
                    override fun onMoveAnimEnd(mFloatView: FloatView) {
                        positionX = mFloatView.x
                        positionY = mFloatView.y
                    }

                    override fun onShow() {
                        getCallback(id)?.onShown(id)
                    }

                    override fun onHide() {
                        getCallback(id)?.onDismiss(id)
                    }

                    override fun onDismiss() {
                    }
                })
                .build()
    }

    private fun getCallback(id: String): ITimerFloat.Callback? {
        return callbackMap[id]
    }

    fun update(id: String) {
        get(id)?.updateXY(positionX, positionY)
    }

    /**
     * Snaps x to the nearer side edge: with width 1080 and a 150 px view, x -1 becomes 30 and x
     * 800 becomes 1080-150-30 = 900. measure(0, 0) passes unspecified specs, so the measured size
     * is the view's own.
     */
    fun calculateView(id: String) {
        val view = views[id] ?: return
        view.measure(0, 0)
        if (positionX < screenWidth / 2) {
            if (positionX != SLIDE_MARGIN) {
                positionX = SLIDE_MARGIN
            }
        } else {
            if (positionX != screenWidth - view.measuredWidth - SLIDE_MARGIN) {
                positionX = screenWidth - view.measuredWidth - SLIDE_MARGIN
            }
        }

        //y轴管理
        if (positionY == -1 || positionY + view.measuredHeight > screenHeight) {
            //自定义y轴高度
            positionY = DensityUtils.dp2px(200f)
        } else if (positionY < 0) {
            // Reached only for a negative y other than -1 whose view still fits above the screen
            // bottom.
            positionY = 100
        }
    }

    /**
     * Showing resumes the control and dismiss(id) pauses it, so the timer runs only while the
     * window is visible.
     */
    fun show(id: String) {
        get(id)?.show()
        getControl(id)?.resume()
    }

    fun isShown(id: String): Boolean {
        return get(id)?.isShowing ?: false
    }

    override fun show() {
        getId()?.let { show(it) }
    }

    private fun getId(): String? {
        // ids keeps attach order, so this returns the most recently attached id. It is null when
        // nothing is attached, and every no-argument method then does nothing.
        return ids.lastOrNull()
    }

    override fun dismiss() {
        getId()?.let {
            dismiss(it)
        }
    }

    fun dismiss(id: String) {
        get(id)?.hide()
        getControl(id)?.pause()
    }

    private fun dispatch(id: String) {
        if (!ids.contains(id)) return
        // Inside run, getAvailableTime() is the control's no-argument method. Without data the put
        // is skipped, and runCatching swallows errors so the clean-up below still runs.
        runCatching {
            getControl(id)?.run {
                timeRecord.put(dataMap[id] ?: return@runCatching, getAvailableTime())
            }
        }
        // Callbacks hear onDispatch before the id's state is removed.
        getCallback(id)?.onDispatch(id)
        controls.remove(id)
        dataMap.remove(id)
        activities.remove(id)
        callbacks.remove(id)
        views.remove(id)
        ids.remove(id)
        FloatWindow.destroy(id)
    }

    /**
     * Unlike the onTimerDestroy path, the control is unregistered and destroyed, not just removed
     * from the map.
     */
    override fun dispatch() {
        getId()?.let {
            getControl(it)?.unregisterTimerCallback(this)
            getControl(it)?.destroy()
            dispatch(it)
        }
    }

    fun get(id: String): IFloatWindow? {
        return FloatWindow.get(id)
    }

    fun getView(id: String): View? {
        return views[id]
    }

    /**
     * Ignores duplicates and does nothing when no id is attached; the list is the one the
     * createCallback forwarder iterates.
     */
    override fun registerCallback(callback: ITimerFloat.Callback) {
        val id = getId()
        if (id != null) {
            val list = callbacks[id] ?: mutableListOf<ITimerFloat.Callback>().apply {
                callbacks[id] = this
            }
            if (list.contains(callback)) return
            list.add(callback)
        }
    }

    override fun unregisterCallback(callback: ITimerFloat.Callback) {
        getId()?.let { callbacks[it]?.remove(callback) }
    }

    /**
     * Missing or null entry: create. Started control: keep. Stopped control with matching id:
     * start again. Otherwise: replace.
     */
    private fun setData(data: Any, id: String) {
        dataMap[id] = data
        if (controls.containsKey(id)) {
            val control = controls[id]
            if (control == null) {
                controls[id] = createControl(id)
            } else if (control.isStarted()) {
                return
            } else if (control.id == id) {
                control.start()
            } else {
                controls[id] = createControl(id)
            }
        } else {
            controls[id] = createControl(id)
        }
    }


    companion object {
        private val floatWindow: TimerRewardFloatWindow by lazy { TimerRewardFloatWindow() }

        /**
         * The title serves as id, so BusData values with equal titles share one window and its
         * state.
         */
        fun attach(activity: BaseFragment, data: CategoryData.BusData): ITimerFloat {
            return attach(data, activity, data.title)
        }


        private fun attach(data: Any, activity: BaseFragment, id: String): ITimerFloat {
            // When browse_state is off nothing is attached, yet the shared instance is returned
            // and acts on any earlier latest id.
            if (ConfigManager.browse_state) {
                floatWindow.attach(activity, id)
                floatWindow.setData(data, id)
            }
            return floatWindow
        }

        fun dispatch(data: CategoryData.BusData) {
            if (ConfigManager.browse_state) {
                // Pauses and then clears the id's state; it neither unregisters nor destroys the
                // control.
                floatWindow.getControl(data.title)?.pause()
                floatWindow.dispatch(data.title)
            }
        }

    }


}
