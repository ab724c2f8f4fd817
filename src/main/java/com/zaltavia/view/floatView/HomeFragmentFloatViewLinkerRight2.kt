/*
 * Adds a floating image button at the bottom-right of an activity's content view. The button is
 * shown only when a linked fragment is visible and the activity is an instance of a bound class.
 * The companion keeps one instance per activity while the shared flag is on, and turning the flag
 * off tears all of them down. Construction builds a FrameLayout holding the button, adds it to
 * android.R.id.content and listens for global layout, so every layout pass re-runs checkVisible.
 * As a scroll listener, it dims the button and stops clicks while a RecyclerView moves.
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
import com.zaltavia.utils.DensityUtils.dp2px
import java.util.WeakHashMap

class HomeFragmentFloatViewLinkerRight2(private val activity: FragmentActivity) : RecyclerView.OnScrollListener(),
        ViewTreeObserver.OnGlobalLayoutListener {
    companion object {

        /**
         * Shared by all instances; once false, every instance method except destroy returns early.
         */
        private var enable = true

        fun setEnable(flag: Boolean) {
            // Clearing the flag first means destroy runs with enable already false, which is why
            // destroy itself has no enable check.
            enable = flag
            if (!enable) {
                map.entries.forEach { it.value.destroy() }
                map.clear()
            }
        }

        /**
         * An entry is removed when its activity is destroyed, keeping at most one linker
         * per live activity.
         */
        private val map: WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerRight2> by lazy {
            WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerRight2>()
        }

        fun get(activity: FragmentActivity): HomeFragmentFloatViewLinkerRight2 {
            // When disabled, a new instance is still returned but is neither cached nor observed,
            // and init skips createView, so its lateinit views are never set; the enable guards in
            // each method keep them from being read.
            return map[activity] ?: HomeFragmentFloatViewLinkerRight2(activity).apply {
                if (enable) {
                    map[activity] = this
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) map.remove(activity)
                    })
                }
            }
        }
    }

    private var fragment: Fragment? = null
    /**
     * Values in dp, converted with dp2px when the container's margins are set.
     */
    private val marginBottom = 141f
    private val marginRight = 12f
    private lateinit var content: ViewGroup
    private lateinit var parent: FrameLayout
    private lateinit var button: AppCompatImageView
    private val buttonWidth = 50f
    private val buttonHeight = 50f
    private var buttonAction: () -> Unit = {}
    /**
     * Set only after the container is added to content, so destroy removes views and listeners
     * only when they were actually attached.
     */
    private var hasAttach = false
    private var clazz: Class<*>? = null
    private var isShown = false

    init {
        if (enable) {
            createView()
        }
    }

    fun setBackground(url: String) {
        if (!enable) {
            return
        }
        button.run {
            Glide.with(activity).load(url).into(this)
        }
    }

    fun setButtonAction(action: () -> Unit) {
        if (!enable) {
            return
        }
        this.buttonAction = action
    }

    private fun createView() {
        if (!enable) {
            return
        }
        content = activity.findViewById(android.R.id.content)

        createParent()

        if (!hasAttach) {
            attachView()
        }

        // Registering on the whole content tree means any layout change in the activity
        // re-evaluates whether the button should show.
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        parent.let {
            // Runs on a later pass of the main looper, after the container has been added to
            // content.
            it.post {
                parent.visibility = View.GONE
            }
        }
    }

    private fun attachView() {
        if (!enable) {
            return
        }
        content.addView(parent)
        hasAttach = true
    }

    fun link(fragment: Fragment) {
        if (!enable) {
            return
        }
        this.fragment = fragment
        addRecyclerListener()
    }

    private fun addRecyclerListener() {
        if (!enable || fragment == null) {
            return
        }
        runCatching {
        }
    }

    private fun createParent() {
        if (!enable) {
            return
        }
        parent = FrameLayout(activity)

        // -2 is WRAP_CONTENT, so the frame takes the size of the 50 by 50 dp button.
        val layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.BOTTOM or Gravity.RIGHT
            bottomMargin = dp2px(marginBottom)
            rightMargin = dp2px(marginRight)
        }
        parent.layoutParams = layoutParams

        createButton()

        parent.addView(button)
    }

    private fun createButton() {
        if (!enable) {
            return
        }
        button = AppCompatImageView(activity).apply {
            setOnClickListener {
                if (!enable) {
                    return@setOnClickListener
                }
                buttonAction()
            }

            val layoutParams = LinearLayout.LayoutParams(dp2px(buttonWidth), dp2px(buttonHeight))
            this.layoutParams = layoutParams
        }
    }

    /**
     * Restricts showing to activities that are instances of this class or its subclasses.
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
        // Any non-idle state, such as dragging or settling, sets alpha to 0.5 and blocks clicks;
        // returning to idle restores full alpha and clickability.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            button.run {
                alpha = 0.5f
                isClickable = false
            }
        } else {
            button.run {
                alpha = 1f
                isClickable = true
            }
        }
    }

    private fun destroy() {
        if (hasAttach) {
            content.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(parent)
        }
    }

    private fun checkVisible() {
        if (!enable) {
            return
        }
        // Local copies let the nullable properties smart-cast inside the checks.
        val fragment = fragment
        val clazz = clazz
        if (clazz != null && fragment != null) {
            // For example, if the bound class is the activity's superclass, isInstance is true,
            // and the button shows whenever the fragment is visible.
            if (fragment.isVisible && clazz.isInstance(activity)) {
                show()
            } else {
                hide()
            }
            return
        }
        // Without both link and bind, the button always stays hidden.
        hide()
    }
}
