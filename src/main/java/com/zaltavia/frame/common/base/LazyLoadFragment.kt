/*
 * Defers fetchData until the fragment both has its view and is visible, and runs it once per view
 * unless a refresh is asked for. onActivityCreated and setUserVisibleHint(true) each set one
 * condition and call requestData, so whichever comes last starts the load. onDestroyView clears
 * the view and loaded flags, so a recreated view loads again.
 */
package com.zaltavia.frame.common.base

import android.os.Bundle

abstract class LazyLoadFragment :BaseFragment(){
    private var isViewCreated = false
    private var isVisibleToUser = false
    private var isDataLoaded = false
    /**
     * 设置是否加载过数据
     *
     * @param isDataLoaded 参数为true，代表已加载过， false表示没有
     */
    protected fun setDataLoaded(isDataLoaded: Boolean) {
        this.isDataLoaded = isDataLoaded
    }

    /**
     * 是否加载过数据
     *
     * @return 如果加载过为true，否则为false
     */
    protected fun isDataLoaded(): Boolean {
        return isDataLoaded
    }

    /**
     * 加载数据，最重要的是这个方法
     */
    abstract fun fetchData()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
        requestData()
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            requestData()
        }
    }

    /**
     * 请求数据
     */
    @JvmOverloads
    fun requestData(refresh: Boolean = false) {
        // 没有视图，一切都不做 || 父容器不可见，也什么都不做。
        if (!isVisibleToUser || !isViewCreated) {
            // For example, if the visible hint arrives before onActivityCreated, this returns; the
            // later onActivityCreated call then loads.
            return
        }
        // 如果已经加载， 且不是刷新， 什么都不做
        if (isDataLoaded && !refresh) {
            return
        }
        // 以上都通过。 触发加载。
        fetchData()
        // Set only after fetchData returns, so a throwing fetchData leaves the fragment unloaded.
        isDataLoaded = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
        isDataLoaded = false
    }
}
