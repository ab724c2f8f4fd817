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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltavia.utils.DensityUtils
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class VideoFragmentFloatViewLinkerLeft1 constructor(private val activity: FragmentActivity) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private var enable = true
        private val map by lazy {
            WeakHashMap<FragmentActivity, WeakReference<VideoFragmentFloatViewLinkerLeft1>>()
        }

        fun setEnable(flag: Boolean) {
            enable = flag
            if (!flag) {
                map.forEach {
                    it.value.get()?.destroy()
                }
                map.clear()
            }
        }

        fun get(activity: FragmentActivity): VideoFragmentFloatViewLinkerLeft1 {
            var instance = map[activity]?.get()
            if (instance == null) {
                instance = VideoFragmentFloatViewLinkerLeft1(activity)
                if (enable) {
                    map[activity] = WeakReference(instance)
                }
            }
            return instance
        }
    }

    private lateinit var parent: FrameLayout
    private lateinit var button: AppCompatImageView
    private var isShown = false

    private var fragment: Fragment? = null
    private var clazz: Class<*>? = null
    private val marginBottom = 340f
    private val marginLeft = 12f
    private val buttonWidth = 50f
    private val buttonHeight = 50f
    private var hasAttach = false
    private lateinit var content: ViewGroup
    private var buttonAction: () -> Unit = {}

    fun setBackground(url: String) {
        if (!enable) {
            return
        }
        Glide.with(activity)
            .load(url)
            .into(button)
    }

    fun setButtonAction(action: () -> Unit) {
        if (!enable) {
            return
        }
        this.buttonAction = action
    }

    init {
        if (enable) {
            createView()
        }
    }

    private fun createView() {
        if (!enable) {
            return
        }
        content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        createParent()
        if (!hasAttach) {
            attachView()
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        parent.post {
            parent.visibility = View.GONE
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

    /**
     * Dims the button while the fragment's video list scrolls: the first RecyclerView found in
     * the fragment's view gets this as its scroll listener.
     */
    private fun addRecyclerListener() {
        if (!enable) {
            return
        }
        val root = fragment?.view ?: return
        findRecyclerView(root)?.apply {
            removeOnScrollListener(this@VideoFragmentFloatViewLinkerLeft1)
            addOnScrollListener(this@VideoFragmentFloatViewLinkerLeft1)
        }
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findRecyclerView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun createParent() {
        if (!enable) {
            return
        }
        parent = FrameLayout(activity)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.bottomMargin = DensityUtils.dp2px(marginBottom)
        layoutParams.leftMargin = DensityUtils.dp2px(marginLeft)
        parent.layoutParams = layoutParams
        createButton()
        parent.addView(button)
    }

    private fun createButton() {
        if (!enable) {
            return
        }
        button = AppCompatImageView(activity)
        button.run {
            setOnClickListener(object :View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!enable) {
                        return
                    }
                    buttonAction.invoke()
                }
            })
            val layoutParams = LinearLayout.LayoutParams(
                DensityUtils.dp2px(buttonWidth),
                DensityUtils.dp2px(buttonHeight)
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            setLayoutParams(layoutParams)
        }
    }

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
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            button.alpha = 0.5f
            button.isClickable = false
        } else {
            button.alpha = 1f
            button.isClickable = true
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
        val currentFragment = fragment
        val currentClass = clazz
        if (currentClass == null || currentFragment == null) {
            hide()
            return
        }
        if (currentFragment.isVisible && currentClass.isInstance(activity)) {
            show()
        } else {
            hide()
        }
    }

}
