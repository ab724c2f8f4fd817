/*
 * Adds an image button, inside a full-width frame, to an activity's content view and shows the
 * frame only while that activity is an instance of the class given to bind. The companion's get
 * hands out one cached instance per activity. Each instance registers for global-layout callbacks
 * on the content view, where checkVisible toggles the frame. Added as a RecyclerView scroll
 * listener, it also dims the button during scrolls. A shared enable flag gates the methods, and
 * turning it off tears down every cached instance's views.
 */
package com.zaltavia.view.floatView

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltavia.utils.DensityUtils
import java.util.WeakHashMap

class MenuDetailActivityFloatViewLinkerLeft1(private val activity: FragmentActivity): RecyclerView.OnScrollListener (),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * These are dp values, converted by DensityUtils.dp2px when the layout params are built.
     */
    private val marginTop = 150f
    private val marginLeft = 10f
    private val buttonWidth = 50f
    private val buttonHeight = 50f
    private lateinit var parent: FrameLayout
    private lateinit var button: AppCompatImageView
    /**
     * Stays null until bind is called, and while it is null checkVisible hides the frame.
     */
    private var clazz: Class<*>? = null
    private var isShown = false
    private lateinit var content: ViewGroup
    /**
     * Set only once parent is in content, so destroy removes the listener and view only when they
     * were attached.
     */
    private var hasAttach = false
    fun setBackground(url: String) {
        if (!enable) return
        Glide.with(activity).load(url).into(button)
    }

    /**
     * Empty by default, so clicks do nothing until setButtonAction is called.
     */
    private var buttonAction: () -> Unit = {}

    fun setButtonAction(action: () -> Unit) {
        if (!enable) return
        buttonAction = action
    }

    /**
     * 创建按钮
     */
    private fun createButton() {
        if (!enable) return
        button = AppCompatImageView(activity).apply {
            setOnClickListener {
                if (!enable) return@setOnClickListener
                buttonAction()
            }
            layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(buttonWidth), DensityUtils.dp2px(buttonHeight))
        }
    }

    /**
     * 显示该浮窗容器的Activity
     * @param clazz Class<T> 所要显示的Activity
     */
    fun <T : FragmentActivity> bind(clazz: Class<T>) {
        if (!enable) return
        this.clazz = clazz
    }

    /**
     * 隐藏浮窗
     */
    private fun hide() {
        if (!enable) return
        isShown = false
        parent.visibility = View.GONE
    }

    /**
     * 显示浮窗
     */
    private fun show() {
        if (!enable) return
        isShown = true
        parent.visibility = View.VISIBLE
    }

    /**
     * 当全局改变时回调
     * 判断界面是否是需要显示浮窗的界面
     */
    override fun onGlobalLayout() {
        if (!enable) return
        checkVisible()
    }

    /**
     * 判断当前界面是否显示浮窗
     */
    private fun checkVisible() {
        if (!enable) return
        val clazz = clazz ?: kotlin.run { hide();return }
        // activity never changes for an instance, so the result changes only through bind. For
        // example, binding the activity's own class shows the frame on the next layout, while
        // binding another activity class hides it.
        if (clazz.isInstance(activity)) show() else hide()
    }

    /**
     * 销毁视图
     */
    private fun destroy() {
        // Called only from setEnable(false), so enable is already false and the other methods of
        // this instance return early.
        if (hasAttach) {
            content.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(parent)
        }
    }


    init {
        if (enable) {
            createView()
        }
    }

    /**
     * 创建视图并添加View树的监听
     */
    private fun createView() {
        // content must be looked up before createParent and attachView run, because attachView
        // adds parent to it; the posted task at the end keeps the frame hidden until a later
        // layout lets checkVisible decide.
        if (!enable) return
        /** 找到包裹内容  */
        content = activity.findViewById(android.R.id.content)
        /** 创建视图  */
        createParent()
        /** 添加到窗口上  */

        if (!hasAttach) {
            attachView()
        }
        /** 添加监听  */
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        /** 隐藏  */
        parent.post { parent.visibility = View.GONE }
    }

    /**
     * 添加浮窗到窗口
     */
    private fun attachView() {
        if (!enable) return
        content.addView(parent)
        hasAttach = true
    }

    /**
     * 创建容器
     */
    private fun createParent() {
        if (!enable) return
        parent = FrameLayout(activity)
            .apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = DensityUtils.dp2px(marginTop)
                    leftMargin = DensityUtils.dp2px(marginLeft)
                }
            }
        createButton()
        parent.addView(button)
    }

    /**
     * 当滑动状态改变的时候
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable) return
        // 0 is RecyclerView.SCROLL_STATE_IDLE. Dragging or settling makes the button half
        // transparent and unclickable, and the idle state restores it.
        if (newState != 0) {
            button.alpha = 0.5F
            button.isClickable = false
        } else {
            button.alpha = 1F
            button.isClickable = true
        }
    }

    companion object {
        private var enable = true
        fun setEnable(enable: Boolean) {
            this.enable = enable
            // Disabling detaches each cached frame and its listener and empties the cache.
            // Enabling again does not rebuild them.
            if (!enable) {
                map.forEach {
                    it.value.destroy()
                }
                map.clear()
            }
        }

        /**
         * Keyed by activity; an entry is removed when its activity is destroyed, so the cache
         * never holds one alive.
         */
        private val map by lazy { WeakHashMap<FragmentActivity, MenuDetailActivityFloatViewLinkerLeft1>() }
        fun get(activity: FragmentActivity): MenuDetailActivityFloatViewLinkerLeft1 {
            var value = map[activity]
            if (value == null) {
                value = MenuDetailActivityFloatViewLinkerLeft1(activity)
                // While disabled, the new instance is neither cached nor given views, so each call
                // returns a fresh object that does nothing.
                if (enable) {
                    map[activity] = value
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) map.remove(activity)
                    })
                }
            }
            return value
        }
    }


}
