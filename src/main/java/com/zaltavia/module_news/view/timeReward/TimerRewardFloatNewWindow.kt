/*
 * Shows a draggable circular countdown as a floating window for each id, through one shared
 * instance reached via the companion attach. Attaching stores the activity and callback for the
 * id, inflates and places the view once, and setData then creates or restarts a
 * RewardFloatWindowNewControl, which reports timer start, ticks and destruction back here. Those
 * timer events drive the CircleProgressBar. Destruction saves the control's remaining time under
 * the data object, then clears most per-id maps and destroys the window. The no-argument show,
 * dismiss, dispatch and callback methods act on the id attached last.
 */
package com.zaltavia.module_news.view.timeReward

import android.content.res.Resources
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator

import androidx.fragment.app.FragmentActivity

import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.extensions.SPWithDefault
import com.zaltavia.module_news.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.view.floatwindow.FloatView
import com.zaltavia.view.floatwindow.FloatWindow
import com.zaltavia.view.floatwindow.IFloatWindow
import com.zaltavia.view.floatwindow.ViewStateListener

import java.util.HashSet
import java.util.WeakHashMap

/**
 * The constructor is private and the companion holds the only instance, so every id shares these
 * maps.
 */
class TimerRewardFloatNewWindow private constructor() : ITimerFloat, ITimer.Callback {
    /**
     * Declared as HashSet but holds a LinkedHashSet, so iteration follows insertion order, which
     * the id getter relies on.
     */
    private val ids: HashSet<String> by lazy { linkedSetOf<String>() }
    private val activities: WeakHashMap<String, FragmentActivity> by lazy { WeakHashMap<String, FragmentActivity>() }
    private val dataMap: MutableMap<String, Any> by lazy { mutableMapOf<String, Any>() }
    private val callbackMap: MutableMap<String, ITimerFloat.Callback> by lazy { mutableMapOf<String, ITimerFloat.Callback>() }
    /**
     * Remaining time keyed by the data object, written on dispatch; with the default entry size
     * this LruCache keeps at most 1024 entries and evicts the least recently used.
     */
    private val timeRecord: LruCache<Any, Long> by lazy { LruCache<Any, Long>(1024) }
    private val views: MutableMap<String, View?> by lazy { mutableMapOf<String, View?>() }
    private val screenHeight: Int by lazy { Resources.getSystem().displayMetrics.heightPixels }
    private val screenWidth: Int by lazy { Resources.getSystem().displayMetrics.widthPixels }
    /**
     * Stored through SPWithDefault under float_wnd_x, with default -1; calculateView treats -1 as
     * no saved position and replaces it.
     */
    private var positionX: Int by SPWithDefault({ "float_wnd_x" }, Int::class.javaObjectType, -1)
    private var positionY: Int by SPWithDefault({ "float_wnd_y" }, Int::class.javaObjectType, -1)
    private var SLIDE_MARGIN = 0
    private val callbacks: MutableMap<String, MutableList<ITimerFloat.Callback>> by lazy { mutableMapOf<String, MutableList<ITimerFloat.Callback>>() }
    private val controls: WeakHashMap<String, RewardFloatWindowNewControl?> by lazy { WeakHashMap<String, RewardFloatWindowNewControl?>() }

    /**
     * Returns 0 when this data was never dispatched or its entry was evicted.
     */
    override fun getAvailableTime(data: Any): Long {
        return timeRecord[data] ?: 0
    }

    /**
     * Delegates to the control of the current id; with no id or no control, the filter comes back
     * unchanged.
     */
    override fun addTimerInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean {
        val id = id ?: return filter
        return getControl(id)?.addTimerInterceptFilter(filter) ?: filter
    }

    /**
     * Attaching an id again refreshes its activity and callback and makes it current, but keeps
     * the window that already exists.
     */
    override fun attach(activity: FragmentActivity, id: String) {
        initData(id, activity)
        if (FloatWindow.get(id) == null) {
            val inflate = LayoutInflater.from(FloatWindow.getContext())
                .inflate(R.layout.layout_new_timer, null, false)
            views[id] = inflate
            // The listener does nothing, but setting it makes the view clickable.
            inflate?.setOnClickListener(AttachClickListener)
            calculateView(id)
            setFloatWindow(id, inflate)
            getCallback(id)?.onAttach(id)
        }
    }

    /**
     * A destroyed timer triggers the full cleanup for its id.
     */
    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        dispatch(id)
    }

    override fun onTimerEnd(progress: Float, total: Float, id: String) {
        super<ITimer.Callback>.onTimerEnd(progress, total, id)
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        get(id)?.apply floatWindow@{
            views[id]?.apply {
                if (this@floatWindow.isShowing) {
                    // The update is posted to the view's queue; the float progress is truncated,
                    // so 42.9 shows as 42.
                    this.post(TickRunnable(this, progress))
                }
            }
        }
    }

    private inner class TickRunnable(private val view: View, private val progress: Float) :
        Runnable {
        override fun run() {
            view.findViewById<CircleProgressBar>(R.id.progress)?.apply {
                this.progress = this@TickRunnable.progress.toInt()
            }
        }
    }

    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        get(id)?.apply floatWindow@{
            views[id]?.apply {
                if (this@floatWindow.isShowing) {
                    this.findViewById<CircleProgressBar>(R.id.progress)?.apply {
                        // The total is truncated the same way, so 59.5 gives a max of 59.
                        max = total.toInt()
                    }
                }
            }
        }
    }

    companion object {
        private val floatWindow: TimerRewardFloatNewWindow by lazy {
            TimerRewardFloatNewWindow()
        }

        fun attach(activity: FragmentActivity, data: String): ITimerFloat {
            return attach(data = data, activity = activity, id = data)
        }

        /**
         * When browse_state is false nothing is attached, yet the shared instance is still
         * returned.
         */
        private fun attach(data: Any, activity: FragmentActivity, id: String): ITimerFloat {
            if (ConfigManager.browse_state) {
                floatWindow.attach(activity, id)
                floatWindow.setData(data, id)
            }
            return floatWindow
        }
    }

    private fun createCallback(id: String): ITimerFloat.Callback {
        // Captures the list for this id, creating it if needed, so later registerCallback
        // additions to that same list are seen.
        return CreateCallback(callbacks.getOrPut(id) { mutableListOf() })
    }

    private fun getControl(id: String): RewardFloatWindowNewControl? {
        return controls[id]
    }

    /**
     * An already started control is left alone, a stopped one for the same id is started again,
     * and a missing or null entry is replaced by a new control, which may itself be null.
     */
    private fun setData(data: Any, id: String) {
        dataMap[id] = data
        if (controls.containsKey(id)) {
            controls[id]?.apply {
                when {
                    isStarted -> {
                        //do nothing.
                    }
                    this.id == id -> {
                        start()
                    }
                    else -> {
                        controls[id] = createControl(id)
                    }
                }
            } ?: run {
                controls[id] = createControl(id)
            }
        } else {
            controls[id] = createControl(id)
        }
    }

    private fun getData(id: String): Any? {
        return dataMap[id]
    }

    /**
     * Returns null unless attach has stored an activity, data and callback for this id; the new
     * control is registered with this instance before start() is called.
     */
    private fun createControl(id: String): RewardFloatWindowNewControl? {
        val activity = getActivity(id)
        val data = getData(id)
        val callback = getCallback(id)
        if (null != activity && null != data && null != callback) {

            val control = RewardFloatWindowNewControl(activity, data, callback, this@TimerRewardFloatNewWindow, id)

            control.registerTimerCallback(this@TimerRewardFloatNewWindow)
            control.start()
            return control
        }
        return null
    }

    private fun getActivity(id: String): FragmentActivity? {
        return activities[id]
    }

    private fun initData(id: String, activity: FragmentActivity) {
        // Removing and then adding moves the id to the end of the ordered set, which makes it the
        // current id.
        ids.remove(id)
        ids.add(id)
        activities[id] = activity
        callbackMap[id] = createCallback(id)
    }

    private object AttachClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private fun setFloatWindow(id: String, view: View?) {
        FloatWindow
            .with()
            .setDesktopShow(false)
            .setTag(id)
            .setX(positionX)
            .setY(positionY)
            .setMoveType(1, SLIDE_MARGIN, SLIDE_MARGIN)
            .setMoveStyle(500, BounceInterpolator())
            .setView(view ?: throw NullPointerException())
            .setViewStateListener(object : ViewStateListener {
                override fun onMoveAnimEnd(mFloatView: FloatView) {
                    // The saved position is what calculateView reads the next time a window is
                    // attached.
                    positionX = mFloatView.x
                    positionY = mFloatView.y
                }

                override fun onShow() {
                    getCallback(id)?.onShown(id)
                }

                // Hiding is reported to callers as onDismiss, even though the window still exists.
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
        get(id)?.apply {
            updateXY(positionX, positionY)
        }
    }

    /**
     * Snaps X to the nearer side edge: with a screen 1080 wide, a view 150 wide and X at 700, X
     * becomes 1080 - 150 - 0 = 930, while the default -1 is below 540 and becomes 0.
     */
    fun calculateView(id: String) {
        views[id]?.apply {
            // Both specs are 0, meaning UNSPECIFIED, so measuredWidth and measuredHeight are the
            // view's own desired size.
            this.measure(0, 0)
            if (positionX < screenWidth / 2) {
                if (positionX != SLIDE_MARGIN) {
                    positionX = SLIDE_MARGIN
                }
            } else {
                if (positionX != screenWidth - measuredWidth - SLIDE_MARGIN) {
                    positionX = screenWidth - measuredWidth - SLIDE_MARGIN
                }
            }
            // For example, a screen 1920 high, a view 150 high and Y at 1800 give 1950, which
            // overflows, so Y resets to 200dp.
            if (positionY == -1 || (positionY + measuredHeight > screenHeight)) {
                positionY = DensityUtils.dp2px(200f)
            } else if (positionY < 0) {
                positionY = 100
            }
        }

    }

    fun show(id: String) {
        get(id)?.apply {
            show()
        }
    }

    fun isShown(id: String): Boolean {
        return get(id)?.isShowing ?: false
    }

    override fun show() {
        id?.apply {
            show(this)
        }
    }

    /**
     * No-argument calls act on this id. ids keeps insertion order and attach moves an id to the
     * end, so this is the id attached last.
     */
    private val id: String? get() = ids.lastOrNull()

    override fun dismiss() {
        id?.apply {
            dismiss(this)
        }
    }

    /**
     * Only hides the window; its state and timer remain, and show(id) can bring it back.
     */
    fun dismiss(id: String) {
        get(id)?.apply {
            hide()
        }
    }

    private fun dispatch(id: String) {
        if (ids.contains(id)) {
            // Any failure while recording the time is swallowed, so the cleanup below always runs.
            try {
                getControl(id)?.apply {
                    timeRecord.put(dataMap[id]!!, availableTime)
                }
            } catch (e: Throwable) {

            }

            // Callers are told before the state is removed, so they can still query the id during
            // onDispatch.
            getCallback(id)?.onDispatch(id)
            controls.remove(id)
            dataMap.remove(id)
            activities.remove(id)
            callbacks.remove(id)
            views.remove(id)
            ids.remove(id)
            FloatWindow.destroy(id)
        }
    }

    /**
     * Unregisters this instance from the control and destroys it, then runs the same cleanup as
     * onTimerDestroy for the current id.
     */
    override fun dispatch() {
        id?.run {
            getControl(this)?.apply {
                unregisterTimerCallback(this@TimerRewardFloatNewWindow)
            }
            getControl(this)?.destroy()
            dispatch(this)
        }
    }

    fun get(id: String): IFloatWindow? {
        return FloatWindow.get(id)
    }

    fun getView(id: String): View? {
        return views[id]
    }

    /**
     * Does nothing when no id is attached; the list is the one captured by createCallback, and a
     * callback already in it is not added twice.
     */
    override fun registerCallback(callback: ITimerFloat.Callback) {
        val id = id
        if (null != id) {
            var list = callbacks[id]

            if (null == list) {
                list = mutableListOf()
                callbacks[id] = list
            }

            if (list.contains(callback)) {
                return
            }

            list.add(callback)
        }
    }

    /**
     * Removes the callback only from the current id's list; other ids keep theirs.
     */
    override fun unregisterCallback(callback: ITimerFloat.Callback) {
        val id = id
        if (null != id) {
            val list = callbacks[id]
            if (null != list) {
                list.remove(callback)
            }
        }
    }
}
