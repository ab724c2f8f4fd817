/*
 * Places a floating image button over an activity's content view, near the bottom-left, and shows
 * it only while a linked fragment is visible in an activity of a bound class. While the feature is
 * enabled, get keeps one instance per activity, and each instance builds its view and attaches it
 * when constructed. Every global layout pass on the content view re-runs the visibility check, so
 * the button follows fragment changes without explicit calls. RecyclerView scroll state dims and
 * disables the button while scrolling, and turning the feature off detaches every registered view.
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

class HomeFragmentFloatViewLinkerLeft2(private val activity: FragmentActivity) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {

        /**
         * Keyed by activity; an entry is removed when its activity is destroyed.
         */
        private val map by lazy {
            // Weak keys do not by themselves keep an activity alive.
            WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerLeft2>()
        }

        /**
         * Shared by all instances, and every method except destroy checks it first, so once false
         * no instance shows, hides or reacts to clicks.
         */
        private var enable = true

        /**
         * Disabling tears down every registered instance and empties the map; re-enabling affects
         * only instances created afterwards.
         */
        fun setEnable(enable: Boolean) {
            this.enable = enable
            if (!enable) {
                map.entries.forEach {
                    it.value.destroy()
                }
                map.clear()
            }
        }

        /**
         * When disabled, the new linker is neither cached nor observed and builds no view, so each
         * call returns a fresh inert object.
         */
        fun get(activity: FragmentActivity): HomeFragmentFloatViewLinkerLeft2 {
            var linker = map[activity]
            if (linker == null) {
                linker = HomeFragmentFloatViewLinkerLeft2(activity)
                if (enable) {
                    map[activity] = linker
                    // Dropping the entry on ON_DESTROY stops the map handing out a linker whose
                    // views belong to a destroyed window.
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY)
                            map.remove(activity)
                    })
                }
            }
            return linker!!
        }

    }


    /**
     * Sizes are in dp and are converted to pixels by DensityUtils.dp2px when the views are built.
     */
    private val marginBottom = 274f
    private val marginLeft = 12f
    private val buttonWidth = 50f
    private val buttonHeight = 50f

    private var fragment: Fragment? = null
    private var clazz: Class<*>? = null

    private lateinit var parent: FrameLayout
    private lateinit var content: ViewGroup
    private lateinit var button: AppCompatImageView

    /**
     * A no-op default makes a click before setButtonAction do nothing.
     */
    private var buttonAction: () -> Unit = {}

    private var isShown = false
    /**
     * Prevents adding parent to content twice, and tells destroy whether there is a view to
     * detach.
     */
    private var hasAttach = false


    init {
        if (enable)
            createView()
    }

    fun setBackground(url: String) {
        if (!enable)
            return
        Glide.with(activity)
            .load(url)
            .into(button)
    }
    fun setButtonAction(action: () -> Unit) {
        if (!enable)
            return
        this.buttonAction = action
    }

    private fun createView() {
        if (!enable)
            return
        content = activity.findViewById(android.R.id.content)
        createParent()
        if (!hasAttach) {
            attachView()
        }
        // Registered after attaching, so checkVisible runs on each layout of the content view.
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        // The hide is posted to the parent's queue, so it runs after the current work instead of
        // inside createView.
        parent.post {
            parent.visibility = View.GONE
        }
    }

    private fun attachView() {
        if (!enable)
            return
        content.addView(parent)
        hasAttach = true
    }

    /**
     * Linking alone does not show the button; bind must also set a class the activity matches, and
     * the next layout pass decides.
     */
    fun link(fragment: Fragment) {
        if (!enable)
            return
        this@HomeFragmentFloatViewLinkerLeft2.fragment = fragment
        addRecyclerListener()
    }

    private fun addRecyclerListener() {
        if (!enable)
            return
        fragment?.apply {
            runCatching {
            }
        }
    }

    private fun createParent() {
        if (!enable)
            return
        parent = FrameLayout(activity)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; bottom gravity plus the two
        // margins place the row near the bottom-left.
        val pl = FrameLayout.LayoutParams(-1, -2)
        pl.gravity = Gravity.BOTTOM
        pl.bottomMargin = DensityUtils.dp2px(marginBottom)
        pl.leftMargin = DensityUtils.dp2px(marginLeft)
        parent.layoutParams = pl
        createButton()
        parent.addView(button)
    }

    private fun createButton() {
        if (!enable)
            return
        button = AppCompatImageView(activity)
        button.setOnClickListener {
            if (!enable)
                return@setOnClickListener
            this@HomeFragmentFloatViewLinkerLeft2.buttonAction()
        }
        button.layoutParams = LinearLayout.LayoutParams(
            DensityUtils.dp2px(buttonWidth),
            DensityUtils.dp2px(buttonHeight))
    }

    /**
     * Because the check uses isInstance, an activity that subclasses the bound class also matches.
     */
    fun <T : FragmentActivity> bind(clazz: Class<T>) {
        if (!enable)
            return
        this@HomeFragmentFloatViewLinkerLeft2.clazz = clazz
    }

    private fun hide() {
        if (!enable)
            return
        isShown = false
        parent.visibility = View.GONE
    }

    private fun show() {
        if (!enable)
            return
        isShown = true
        parent.visibility = View.VISIBLE
    }

    override fun onGlobalLayout() {
        if (!enable)
            return
        checkVisible()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable)
            return
        // Dragging and settling both count as non-idle; only SCROLL_STATE_IDLE restores full
        // opacity and clicks.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            button.alpha = 0.5f
            button.isClickable = false
        } else {
            button.alpha = 1f
            button.isClickable = true
        }
    }

    /**
     * Skips the enable check because setEnable(false) calls this after the flag is already false.
     */
    private fun destroy() {
        if (hasAttach) {
            // A ViewTreeObserver that is no longer alive throws on removal, hence the isAlive
            // check.
            if (content.viewTreeObserver.isAlive)
                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(parent)
        }
    }

    private fun checkVisible() {
        if (!enable)
            return
        // For example, a linked fragment with no bound class hides the button, and so does a bound
        // class with no fragment.
        val fragment = this@HomeFragmentFloatViewLinkerLeft2.fragment ?: return hide()
        val clazz = this@HomeFragmentFloatViewLinkerLeft2.clazz ?: return hide()
        if (fragment.isVisible && clazz.isInstance(activity)) {
            show()
        } else {
            hide()
        }
    }

}
