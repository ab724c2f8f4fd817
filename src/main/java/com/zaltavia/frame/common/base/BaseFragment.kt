package com.zaltavia.frame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.event.message2.TaggedCodeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for fragments that inflate a subclass layout id and then call initView once the view
 * exists. onCreate injects ARouter fields, registers with the default EventBus and calls
 * initialize. onDestroy unregisters, so event delivery spans onCreate to onDestroy, not the
 * shorter view lifetime.
 */
abstract class BaseFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        initialize()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    /**
     * Init Data
     */
    protected fun initialize() {}

    /**
     * Get Current BaseFragment's layout id
     */
    protected abstract fun getLayoutId(): Int

    /**
     * Init UI
     */
    @Throws(NullPointerException::class)
    protected abstract fun initView()
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun <T> onEvent(event: TaggedCodeEvent<T>) {

    }
}
