/*
 * Keeps one floating image button per activity, pinned to the bottom-right of its content view.
 * Building an instance creates the button, adds it to the content view and registers a
 * global-layout listener. Each layout pass then re-checks whether the button should show. It shows
 * only after both bind and link have been called, and only while the linked fragment is visible.
 * As a RecyclerView scroll listener it also dims the button while scrolling. setEnable(false)
 * tears down every cached instance.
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

@Suppress("EXPERIMENTAL_API_USAGE", "ObjectLiteralToLambda", "unused", "EXPERIMENTAL_API_USAGE")
class HomeFragmentFloatViewLinkerRight1(private val activity: FragmentActivity) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        /**
         * Shared by every instance; when false, nearly every method returns early, so views are
         * never built or touched.
         */
        private var enable = true

        /**
         * Keyed by activity; an entry is removed when its activity is destroyed.
         */
        private val map by lazy {
            WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerRight1>()
        }

        /**
         * Turning the flag back on does not rebuild removed buttons; later get calls create new
         * ones.
         */
        fun setEnable(flag: Boolean) {
            enable = flag
            if (!flag) {
                map.forEach { it.value.destroy() }
                map.clear()
            }
        }

        /**
         * While disabled this returns a new, uncached instance on every call, and that instance
         * has no views because init skipped createView. While enabled, the lifecycle observer
         * drops the cache entry on ON_DESTROY.
         */
        fun get(activity: FragmentActivity): HomeFragmentFloatViewLinkerRight1 {
            var right = map[activity]
            if (right == null) {
                right = HomeFragmentFloatViewLinkerRight1(activity)
                if (enable) {
                    map[activity] = right
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) map.remove(activity)
                    })
                }
            }
            return right
        }
    }

    private var fragment: Fragment? = null

    /**
     * Margin and size values are in dp and are converted with DensityUtils.dp2px when the views
     * are built.
     */
    private val marginBottom = 209f//底边距
    private val marginRight = 12f//右边距
    private var isShown = false//设定浮窗是否显示
    private lateinit var parent: FrameLayout//浮窗
    private lateinit var content: ViewGroup//浮标所在外层父类容器
    private lateinit var button: AppCompatImageView//图片浮标
    private val buttonWidth = 50f//宽
    private val buttonHeight = 50f//高
    /**
     * Set by attachView; destroy checks it so it only removes the button after it has been added.
     */
    private var hasAttach = false

    private var buttonAction: () -> Unit = {}

    init {
        if (enable) {
            createView()
        }
    }

    /**
     * Needs the button from createView, so it only works on an instance built while enabled.
     */
    fun setBackground(url: String) {
        if (!enable) return
        val builder = Glide.with(activity)
                .load(url)
        builder.into(button)

    }

    fun setButtonAction(action: () -> Unit) {
        if (!enable) return
        buttonAction = action
    }

    /**
     * The content view must be found before attachView and the listener use it. The posted GONE
     * runs after the current message, so the button starts hidden until checkVisible shows it.
     */
    private fun createView() {
        if (!enable) return
        content = activity.findViewById(android.R.id.content);
        createParent()
        if (!hasAttach) attachView()
        content.viewTreeObserver.addOnGlobalLayoutListener(this);
        parent.post { parent.visibility = View.GONE }
    }

    private fun attachView() {
        if (!enable) return
        content.addView(parent)
        hasAttach = true
    }

    /**
     * Nothing redraws right away; visibility changes on the next global layout pass.
     */
    fun link(fragment: Fragment) {
        if (!enable) return
        this.fragment = fragment
        addRecyclerListener()
    }

    private fun addRecyclerListener() {
        if (!enable) return
        try {
            if (fragment != null) {
            }
        } catch (t: Throwable) {
        }
    }

    private fun createParent() {
        if (!enable) return
        parent = FrameLayout(activity);
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        // For example, the button sits 209dp above the bottom edge and 12dp from the right edge of
        // the content view.
        params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        params.bottomMargin = DensityUtils.dp2px(marginBottom)
        params.rightMargin = DensityUtils.dp2px(marginRight)
        parent.layoutParams = params
        createButton();
        parent.addView(button);
    }

    private fun createButton() {
        if (!enable) return
        button = AppCompatImageView(activity);
        button.setOnClickListener {
            if (!enable) return@setOnClickListener
            buttonAction.invoke()
        }
        button.layoutParams = LinearLayout.LayoutParams(
                DensityUtils.dp2px(buttonWidth),
                DensityUtils.dp2px(buttonHeight))
    }

    private var clazz: Class<*>? = null
    /**
     * checkVisible uses isInstance, so subclasses of the bound class also count as a match.
     */
    fun <T : FragmentActivity> bind(clazz: Class<T>) {
        if (!enable) return
        this.clazz = clazz
    }

    private fun hide() {
        if (!enable) return
        isShown = false;
        parent.visibility = View.GONE;
    }

    private fun show() {
        if (!enable) return
        isShown = true;
        parent.visibility = View.VISIBLE;
    }

    override fun onGlobalLayout() {
        if (!enable) return
        checkVisible();
    }

    /**
     * Dragging or settling makes the button half transparent and unclickable; the idle state
     * restores full opacity and clicks.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable) return
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            button.alpha = 0.5f
            button.isClickable = false
        } else {
            button.alpha = 1f
            button.isClickable = true
        }
    }

    /**
     * This does not check enable, so it still runs from setEnable(false) after the flag has been
     * cleared.
     */
    private fun destroy() {
        if (hasAttach) {
            content.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(parent)
        }
    }

    /**
     * Hides the button when either bind or link is missing. Example: the fragment is visible and
     * the activity is an instance of the bound class, so it shows; if the fragment is hidden, it
     * hides.
     */
    private fun checkVisible() {
        if (!enable) return
        val fragment = fragment
        val clazz = clazz
        if (clazz == null || fragment == null) {
            hide()
            return
        }
        if (fragment.isVisible && clazz.isInstance(activity)) {
            show();
        } else {
            hide();
        }
    }
}
