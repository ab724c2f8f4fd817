/*
 * Places a small image button in a floating panel near the bottom-left of an activity's content
 * view, and on every global layout decides whether to show it. The companion map keeps one
 * instance per activity through get. Construction builds the panel, attaches it, registers the
 * layout listener and hides the panel on the next frame. The panel appears only after both link
 * and bind have been called, and only while the linked fragment is visible and the activity
 * matches the bound class. A global enable flag gates each public and private entry point, and
 * turning it off destroys every stored panel.
 */
package com.zaltavia.view.floatView

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zaltavia.utils.DensityUtils

import java.util.WeakHashMap

class HomeFragmentFloatViewLinkerLeft3(private val activity: FragmentActivity): RecyclerView.OnScrollListener(),ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        private var enable = true

        /**
         * 只能全局静态方式控制悬浮窗的启停，关闭时销毁所有悬浮窗。
         */
        fun setEnable(enable: Boolean) {
            // The qualified name is required because the parameter shadows the companion field.
            this@Companion.enable = enable
            if (!enable) {
                map.entries.forEach {
                    it.value.destroy()
                }
                // Each stored linker is destroyed before the map is emptied, so a later get builds
                // a new one instead of reusing a detached panel.
                map.clear()
            }
        }

        /**
         * Keyed by activity; an entry is removed when its activity is destroyed.
         */
        private val map: WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerLeft3> by lazy { WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerLeft3>() }

        /**
         * While disabled, each call returns a fresh instance that is never stored, whose public
         * setters all return early.
         */
        fun get(activity: FragmentActivity): HomeFragmentFloatViewLinkerLeft3 {
            var linker = map[activity]
            if (linker == null) {
                linker = HomeFragmentFloatViewLinkerLeft3(activity)
                if (enable) {
                    map[activity] = linker
                    // On destroy the entry is only removed from the map; destroy is not called
                    // here.
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) map.remove(activity)
                    })
                }
            }
            return linker
        }
    }

    /**
     * These sizes are in dp and are converted with DensityUtils.dp2px when the layout params are
     * built.
     */
    private val marginBottom: Float = 206f
    private val marginLeft: Float = 12f
    private val buttonWidth: Float = 50f
    private val buttonHeight: Float = 50f

    private lateinit var button: AppCompatImageView
    private lateinit var parent: FrameLayout
    private lateinit var content: ViewGroup
    private var fragment: Fragment? = null
    private var isShown = false
    /**
     * destroy checks this so it never touches content or parent when the panel was never attached.
     */
    private var hasAttach = false

    init {
        if (enable) {
            createView()
        }
    }


    /**
     * 外传背景的语法糖
     */
    fun setBackground(url: String) {
        if (!enable) {
            return
        }
        Glide.with(activity)
            .load(url)
            .into(button)
    }

    /**
     * 设置点击监听
     */
    private var buttonAction: () -> Unit = {}
    fun setButtonAction(action: () -> Unit) {
        if (!enable) {
            return
        }
        buttonAction = action
    }


    private fun createView() {
        if (!enable) {
            return
        }
        // The !! throws if the activity has no view with the content id.
        content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // createParent also creates the button, and it must run before attachView, which adds
        // parent to content.
        createParent()
        if (!hasAttach) {
            attachView()
        }
        // Every layout pass of the content tree then reruns checkVisible through onGlobalLayout.
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        //创建时隐藏悬浮窗，等待限制条件限制显示
        parent.post {
            parent.visibility = View.GONE
        }
    }

    /**
     * 将根布局附加到 content 中
     */
    private fun attachView() {
        if (!enable) {
            return
        }
        content.addView(parent)
        hasAttach = true
    }


    /**
     * 绑定 fragment
     */
    fun link(fragment: Fragment) {
        if (!enable) {
            return
        }
        this.fragment = fragment
        addRecyclerListener()
    }

    private fun addRecyclerListener() {
        if (!enable) {
            return
        }
        fragment ?: return
        try {
        } catch (ignore: Throwable) {
        }
    }


    /**
     * 根布局
     */
    private fun createParent() {
        if (!enable) {
            return
        }
        parent = FrameLayout(activity)
        val panelLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        // The panel spans the full width and sits at the bottom, so the margins put the button
        // 12dp from the left edge and 206dp above the bottom.
        panelLp.gravity = Gravity.BOTTOM
        panelLp.bottomMargin = DensityUtils.dp2px(marginBottom)
        panelLp.leftMargin = DensityUtils.dp2px(marginLeft)
        parent.layoutParams = panelLp
        createButton()
        parent.addView(button)
    }


    /**
     * 创建图片充当的按钮
     */
    private fun createButton() {
        if (!enable) {
            return
        }
        button = AppCompatImageView(activity)
        button.setOnClickListener {
            if (!enable) {
                return@setOnClickListener
            }
            buttonAction.invoke()
        }
        button.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(buttonWidth), DensityUtils.dp2px(buttonHeight))
    }

    /**
     * 限制显示的 activity class
     */
    private var clazz: Class<*>? = null
    /**
     * checkVisible uses isInstance, so subclasses of the bound class also count as a match.
     */
    fun <T : FragmentActivity> bind(clazz: Class<T>) {
        if (!enable) {
            return
        }
        this.clazz = clazz
    }

    private fun hide() {
        if (!enable) {
            return
        }
        isShown = false
        parent.visibility = View.GONE
    }

    private fun show() {
        if (!enable) {
            return
        }
        isShown = true
        parent.visibility = View.VISIBLE
    }

    override fun onGlobalLayout() {
        if (!enable) {
            return
        }
        checkVisible()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable) {
            return
        }
        // Any non-idle state, such as dragging or settling, dims the button to half alpha and
        // blocks clicks until the list is idle again.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            button.alpha = 0.5f
            button.isClickable = false
        } else {
            button.alpha = 1f
            button.isClickable = true
        }
    }

    /**
     * 摧毁悬浮窗
     */
    private fun destroy() {
        // enable is not checked here because setEnable sets it to false before calling destroy.
        if (hasAttach) {
            content.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The content view is looked up again, and the safe call skips removal if it is gone.
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(parent)
        }
    }

    /**
     * 显示隐藏控制逻辑
     * 1. 绑定的 fragment 可见
     * 2. 当前 activity 是绑定的 activity class
     */
    private fun checkVisible() {
        if (!enable) {
            return
        }
        val fm = fragment
        val cls = clazz
        // Without a linked fragment or a bound class, the panel stays hidden.
        if (cls == null || fm == null) {
            hide()
            return
        }
        // Example: with a bound base class whose subclass is the current activity, a visible
        // fragment shows the panel, and a hidden one hides it.
        if (fm.isVisible && cls.isInstance(activity)) {
            show()
        } else {
            hide()
        }
    }

}
