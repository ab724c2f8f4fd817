/*
 * A single shared instance manages floating countdown windows keyed by a string id. Attaching
 * records the fragment and a callback adapter, inflates and positions a view, builds a
 * FloatWindow, and then stores the data and creates a RewardFloatNewWindowControl that reports
 * timer events back here. Tick events redraw the window's CircleProgressBar. Dispatching saves the
 * control's remaining time, notifies listeners, clears every per-id map and destroys the window.
 * The no-argument ITimerFloat methods act on the most recently attached id, and all ids share one
 * saved window position.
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
import com.zaltavia.view.floatwindow.FloatView
import com.zaltavia.view.floatwindow.FloatWindow
import com.zaltavia.view.floatwindow.IFloatWindow
import com.zaltavia.view.floatwindow.ViewStateListener
import java.util.WeakHashMap

class TimerRewardFloatNewWindow private constructor() : ITimerFloat, ITimer.Callback {

    companion object {
        /**
         * Every companion method works on this one instance, so all ids share its maps and its
         * stored position.
         */
        private val floatWindow by lazy { TimerRewardFloatNewWindow() }

        /**
         * The id is data.title, but the whole BusData object is stored as data and later becomes
         * the timeRecord key. The singleton is returned even when browse_state is false, in which
         * case nothing was attached.
         */
        fun attach(activity: BaseFragment, data: CategoryData.BusData): ITimerFloat {
            return attach(data, activity, data.title)
        }

        /**
         * The same string serves as both the id and the stored data.
         */
        fun attach(activity: BaseFragment, data: String): ITimerFloat {
            return attach(data, activity, data)
        }

        /**
         * Does nothing unless browse_state is set. The control is only paused, not destroyed,
         * before the id is torn down.
         */
        fun dispatch(data: CategoryData.BusData) {
            if (ConfigManager.browse_state) {
                floatWindow.getControl(data.title)?.pause()
                floatWindow.dispatch(data.title)
            }
        }

        fun dispatch(data: String) {
            if (ConfigManager.browse_state) {
                floatWindow.getControl(data)?.pause()
                floatWindow.dispatch(data)
            }
        }


        /**
         * This is not gated by browse_state, and it does nothing when the id has no control.
         */
        fun resume(data: String) {
            floatWindow.getControl(data)?.resumeTimer()
        }

        /**
         * attach must run before setData because createControl needs the activity and callback
         * that attach stores. Without them, it yields a null control.
         */
        private fun attach(data: Any, activity: BaseFragment, s: String): ITimerFloat {
            if (ConfigManager.browse_state) {
                floatWindow.attach(activity, s)
                floatWindow.setData(data, s)
            }
            return floatWindow
        }
    }

    /**
     * Zero is used both as the drag margin and as the edge offset in calculateView, so windows
     * snap flush to the screen edge.
     */
    private var SLIDE_MARGIN = 0

    private val ids by lazy { linkedSetOf<String>() }

    /**
     * WeakHashMap holds its String keys weakly, so an entry can be cleared once nothing else
     * references that key object.
     */
    private val activities by lazy { WeakHashMap<String, BaseFragment>() }

    private val dataMap by lazy { hashMapOf<String, Any>() }

    private val callbackMap by lazy { hashMapOf<String, ITimerFloat.Callback?>() }

    /**
     * Holds the available time saved at dispatch, keyed by the stored data object. Beyond 10
     * entries, the least recently used one is evicted.
     */
    private val timeRecord by lazy {
        LruCache<Any, Long>(10)
    }

    private val views by lazy { hashMapOf<String, View>() }

    private val screenHeight by lazy { FloatWindow.getScreenMetrics()[1] }

    private val screenWidth by lazy { FloatWindow.getScreenMetrics()[0] }

    // Window position is persisted between sessions
    private var positionX by SPWithDefault({ "float_wnd_x" }, Int::class.javaObjectType, -1)

    private var positionY by SPWithDefault({ "float_wnd_y" }, Int::class.javaObjectType, -1)

    /**
     * Each adapter keeps a reference to the list it was built with, so later registrations reach
     * it only while that same list object stays in this map.
     */
    private val callbacks by lazy { hashMapOf<String, MutableList<ITimerFloat.Callback>>() }

    private val controls by lazy { WeakHashMap<String, RewardFloatNewWindowControl?>() }

    /**
     * Tears the id down through the instance-level dispatch, which skips the browse_state check.
     */
    override fun onTimerDestroy(progess: Float, totalTime: Float, totalRemain: Float, id: String) {
        dispatch(id)
    }

    /**
     * Data that was never dispatched, or that was evicted from the cache, reports 0.
     */
    override fun getAvailableTime(data: Any): Long {
        return timeRecord.get(data) ?: 0
    }

    /**
     * Starts from the given filter and returns the current control's replacement if it supplies a
     * non-null one. Otherwise, the input filter comes back unchanged.
     */
    override fun addTimerInterceptFilter(filter: ((Long) -> Boolean)): (Long) -> Boolean {
        var f = filter
        getId()?.let { id ->
            getControl(id)?.let { control ->
                control.addTimerInterceptFilter(f)?.let { f = it }
            }
        }
        return f
    }

    /**
     * The bar's maximum is set from progess truncated to an int, so 30.7 becomes 30. This is
     * skipped while the window is hidden.
     */
    override fun onTimerStart(progess: Float, totalTime: Float, id: String) {
        get(id)?.let {
            views[id]?.let { view ->
                if (it.isShowing) {
                    view.findViewById<CircleProgressBar>(R.id.progress)?.max = progess.toInt()
                }
            }
        }
    }

    private fun getControl(id: String): RewardFloatNewWindowControl? {
        return controls[id]
    }

    private fun createCallback(id: String): ITimerFloat.Callback {
        return createCallbackAdapter(callbacks.getOrPut(id) { mutableListOf() })
    }

    // Forwards every event to the callbacks registered for the id at creation time
    private fun createCallbackAdapter(list: List<ITimerFloat.Callback>?): ITimerFloat.Callback {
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
     * If the activity, data or callback is missing, null is returned and stored. The next setData
     * call then retries, because a null entry triggers createControl again. The timer callback is
     * registered before start() is called.
     */
    private fun createControl(id: String): RewardFloatNewWindowControl? {
        val activity = getActivity(id)
        val data = getData(id)
        val callback = getCallback(id)
        return if (activity != null && data != null && callback != null) {
            val control = RewardFloatNewWindowControl(
                activity,
                data,
                callback,
                this,
                id
            )
            control.registerTimerCallback(this)
            control.start()
            control
        } else null
    }

    private fun getActivity(id: String): BaseFragment? {
        return activities[id]
    }

    override fun onTimerEnd(progess: Float, totalTime: Float, id: String) {
        super.onTimerEnd(progess, totalTime, id)
    }

    /**
     * Posting moves the progress update onto the view's UI thread. Ticks that arrive while the
     * window is hidden are dropped, not queued.
     */
    override fun onTimerTick(progess: Float, totalTime: Float, totalRemain: Float, id: String) {
        get(id)?.let {
            views[id]?.let { view ->
                if (it.isShowing) {
                    view.post(RewardTimerTickRunnable(view, progess))
                }

            }
        }
    }

    /**
     * initData runs on every call, refreshing the activity and adapter. Inflation, positioning,
     * window creation and onAttach happen only when no window exists for the id yet.
     */
    override fun attach(activity: BaseFragment, id: String) {
        initData(id, activity)
        if (FloatWindow.get(id) == null) {
            val view = LayoutInflater.from(FloatWindow.getContext())
                .inflate(R.layout.layout_new_timer, null, false)
            views[id] = view
            view.setOnClickListener(RewardTimerAttachCLickListener())
            calculateView(id)
            setFloatWindow(id,view)
            getCallback(id)?.onAttach(id)
        }
    }

    private fun initData(id: String, activity: BaseFragment) {
        ids.remove(id)
        ids.add(id)
        activities[id] = activity
        // This rebuilds the adapter on every attach. If no callback list exists yet for the id,
        // an empty one is created so later registrations reach the adapter.
        callbackMap[id] = createCallback(id)
    }

    /**
     * onMoveAnimEnd stores the final coordinates after a drag, so the next window created for any
     * id opens at that spot.
     */
    private fun setFloatWindow(id: String, view: View) {
        FloatWindow.with().setDesktopShow(false)
            .setTag(id)
            .setX(positionX)
            .setY(positionY)
            .setMoveType(
                1,
                SLIDE_MARGIN,
                SLIDE_MARGIN
            )
            .setMoveStyle(
                500,
                BounceInterpolator()
            )
            .setView(view)
            .setViewStateListener(object : ViewStateListener {
                override fun onShow() {
                    getCallback(id)?.onShown(id)
                }

                override fun onHide() {
                    getCallback(id)?.onDismiss(id)
                }

                override fun onDismiss() {}

                override fun onMoveAnimEnd(mFloatView: FloatView) {
                    this@TimerRewardFloatNewWindow.positionX = mFloatView.x
                    this@TimerRewardFloatNewWindow.positionY = mFloatView.y
                }
            }).build()
    }

    private fun getCallback(id: String): ITimerFloat.Callback? {
        return callbackMap[id]
    }

    /**
     * Moves the id's window to the shared stored position.
     */
    fun update(id: String) {
        get(id)?.updateXY(positionX, positionY)
    }

    /**
     * measure(0, 0) uses an UNSPECIFIED spec, which gives the view's natural size before layout. X
     * snaps to whichever edge is nearer: with screenWidth 1080, the default -1 becomes 0, while
     * 800 with a measured width of 150 becomes 930. If Y is -1 or would push the view off the
     * bottom, it becomes 200dp; any other negative Y becomes 100.
     */
    fun calculateView(id: String) {
        views[id]?.let {
            it.measure(0, 0)
            if (this.positionX < screenWidth / 2) {
                if (this.positionX != SLIDE_MARGIN) {
                    this.positionX = SLIDE_MARGIN
                }
            } else {
                if (this.positionX != screenWidth - it.measuredWidth - SLIDE_MARGIN) {
                    this.positionX = screenWidth - it.measuredWidth - SLIDE_MARGIN
                }
            }
            if ((this.positionY == -1) || (this.positionY + it.measuredHeight > screenHeight)) {
                this.positionY = DensityUtils.dp2px(200f)
            } else if (this.positionY < 0) {
                this.positionY = 100
            }
        }
    }

    /**
     * Showing the window and resuming the control go together, mirroring dismiss.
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

    /**
     * ids keeps insertion order and attach moves an id to the end, so this is the id attached
     * last.
     */
    private fun getId() : String? {
        return this.ids.lastOrNull()
    }

    override fun dismiss() {
        getId()?.let { dismiss(it) }

    }

    /**
     * The window is only hidden and its state kept, so show(id) can bring it back with the control
     * resumed.
     */
    fun dismiss(id: String) {
        get(id)?.hide()

        getControl(id)?.pause()
    }

    /**
     * The ids check makes a repeated dispatch a no-op. runCatching swallows failures while saving
     * the time, such as a missing dataMap entry, so teardown still completes. The time is saved
     * before dataMap is cleared, and onDispatch fires before the callback lists are dropped.
     */
    private fun dispatch(id: String) {
        if (!ids.contains(id)) return
        runCatching {
            getControl(id)?.let { control ->
                timeRecord.put(dataMap[id]!!, control.getAvailableTime())
            }
        }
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
     * Unregistering first keeps anything fired by destroy() from calling back into this object
     * before teardown.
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
     * Targets the last attached id, ignores duplicates, and does nothing when no id is attached.
     */
    override fun registerCallback(callback: ITimerFloat.Callback) {
        getId()?.let { id ->
            val callbacks = callbacks[id] ?: mutableListOf<ITimerFloat.Callback>().apply {
                this@TimerRewardFloatNewWindow.callbacks[id] = this
            }
            if (callbacks.contains(callback)) return
            callbacks.add(callback)
        }
    }

    override fun unregisterCallback(callback: ITimerFloat.Callback) {
        getId()?.let { id ->
            callbacks[id]?.remove(callback)
        }
    }

    /**
     * A missing or null control entry is rebuilt. An unstarted control is started if its id
     * matches and replaced if it does not. A control that has already started is left as is.
     */
    private fun setData(data: Any, id: String) {
        dataMap[id] = data
        if (controls.contains(id)) {
            val control = controls[id]
            if (control == null) {
                controls[id] = createControl(id)
            } else if (!control.isStarted()) {
                if (control.id == id) {
                    control.start()
                } else {
                    controls[id] = createControl(id)
                }
            }
        } else {
            controls[id] = createControl(id)
        }
    }

    /**
     * Captures the progress value at tick time, so each posted run shows the value from its own
     * tick.
     */
    inner class RewardTimerTickRunnable : Runnable {

        private var view: View

        private var progess: Float

        constructor(view: View, progess: Float) {
            this.view = view
            this.progess = progess
        }

        override fun run() {
            view.findViewById<CircleProgressBar>(R.id.progress)?.progress = this@RewardTimerTickRunnable.progess.toInt()

        }
    }


    // Consumes clicks on the floating timer view
    class RewardTimerAttachCLickListener : View.OnClickListener {

        override fun onClick(v: View?) {}
    }
}
