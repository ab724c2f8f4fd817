/*
 * Runs a lifecycle-bound timer that advances every 25 ms on a background coroutine, counting
 * progress units up to totalTime * 40 and reporting start, tick, end and destroy to registered
 * callbacks on the main thread. A step counts only when every filter returns true, and the
 * built-in filter reads shouldTick, which pause and resume flip. setTime must come before
 * startTimer, because the end check reads totalTime on every step. Fragment pause and resume save
 * and restore the ticking state, and destroy stops the job and clears callbacks and filters.
 */
package com.zaltavia.module_video.view.timerReward

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.extensions.withMain
import com.zaltavia.frame.common.mvvm.BaseFragment
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class Timer(
    override val activity: BaseFragment,
    override val callBack: ITimerFloat.Callback,
    override val id: String,
) : ITimer, DefaultLifecycleObserver {

    /**
     * Read as seconds, since 40 steps of 25 ms make 1000 ms. For example, 3f gives maxProgress
     * 120.
     */
    internal var totalTime = 0f

    private val callbacks: ArrayList<ITimer.Callback> by lazy { arrayListOf() }

    // Each filter gets the current tick and decides whether the timer may advance
    internal val filters: ArrayList<(Long) -> Boolean> by lazy {
        // This default entry gates counting on shouldTick. Clearing filters on destroy removes it
        // too.
        arrayListOf<(Long) -> Boolean>({ shouldTick })
    }

    @Volatile
    internal var shouldTick = false

    @Volatile
    internal var isTimerStarted = false // 定时器已启动 不表示计时开始

    @Volatile
    internal var mAvailableTime = 0L // 计时时间

    override val availableTime: Long // 单位ms
        get() = mAvailableTime


    @Volatile
    internal var progress = 0
    private var job: Job? = null

    @Volatile
    internal var isDestroy: Boolean = false
    private var disposable: Disposable? = null

    init {
        runOnMainThread {
            activity.lifecycle.addObserver(this)
        }
    }

    internal fun onTick(
        currentProgress: Float,
        maxProgress: Float,
        totalTime: Float,
    ) {

        callbacks.forEach {
            it.onTimerTick(
                currentProgress = currentProgress,
                maxProgress = maxProgress,
                totalTime = totalTime,
                group = id
            )
        }
    }

    internal fun onTimerStart() {

        callbacks.forEach {
            it.onTimerStart(maxProgress = totalTime * 40f,
                totalTime = totalTime, group = id)
        }

    }

    internal fun onTimerEnd() {
        callbacks.forEach {
            it.onTimerEnd(maxProgress = totalTime * 40f,
                totalTime = totalTime, group = id)
        }
        isTimerStarted = false
    }

    private fun onTimerDestroy() {
        callbacks.forEach {
            it.onTimerDestroy(currentProgress = progress.toFloat(),
                maxProgress = totalTime * 40f,
                totalTime = totalTime, group = id)
        }
        callbacks.clear()
        filters.clear()
        job?.cancel()
    }

    private fun createJobTimer(): Job {
        // Cleared so that onTimerStart fires again on the new job's first counted step.
        isTimerStarted = false
        return launchInBackground {
            val range = 25L
            var time = 0L
            var isEnd = false

            while (!isDestroy && isActive && !isEnd) {
                delay(range)
                // Grows on every step, including blocked ones, so filters see elapsed steps rather
                // than counted time.
                time += range

                // interceptors check
                if (!filters.all { it(time) }) {
                    // A blocked step adds nothing to progress or availableTime.
                    continue
                }

                // Start is reported only on the first step that passes the filters, so a timer
                // started while paused reports start only once it actually runs.
                if (!isTimerStarted) {
                    withMain {
                        onTimerStart()
                    }
                    isTimerStarted = true
                }


                mAvailableTime += range

                // timer tick
                progress += 1

                // With totalTime 3f, steps 1 to 119 report ticks and step 120 ends the timer, at
                // availableTime 3000. With totalTime 0, the first counted step ends it.
                if (totalTime * 40f > progress) {

                    withMain {
                        onTick(
                            currentProgress = progress.toFloat(),
                            maxProgress = totalTime * 40f,
                            totalTime = totalTime
                        )
                    }

                } else {

                    withMain {
                        onTimerEnd()
                    }

                    isEnd = true
                }
            }


        }
    }

    /**
     * 获取计时状态
     */
    override val isStarted: Boolean
        get() = isTimerStarted

    override fun setTime(time: Float) {
        totalTime = time
    }

    override fun setProgress(progress: Float) {
        this.progress = progress.toInt()
    }

    override fun startTimer() {
        shouldTick = true
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        job?.let {
            // Only one job runs at a time. The previous loop is cancelled before a new one is
            // created.
            if (it.isActive) {
                it.cancel()
            }
        }
        job = createJobTimer()
        callBack.onTimerStart(id)
    }


    override fun resumeTimer() {
        // Does nothing until the first counted step has set isTimerStarted, or after onTimerEnd
        // has cleared it.
        if (!isStarted)
            return
        shouldTick = true
        callBack.onTimerResume(id)
    }

    override fun pauseTimer() {
        // The job keeps running, but the default filter blocks every step until shouldTick is set
        // again.
        shouldTick = false
        callBack.onTimerPause(id)
    }

    /**
     * 停止计时
     */
    override fun stopTimer() {
        shouldTick = false
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        callBack.onTimerStop(id)
    }

    /**
     * Set in onPause so that onResume only resumes a timer that was ticking before the fragment
     * paused.
     */
    private var isLastStateRunning = false

    override fun addInterceptFilter(interceptor: (Long) -> Boolean): (Long) -> Boolean {
        filters.add(interceptor)
        return interceptor
    }

    override fun removeInterceptFilter(interceptor: (Long) -> Boolean): Boolean {
        val iterator = filters.iterator()
        while (iterator.hasNext()) {
            // Lambdas are matched by equality, so pass the instance returned by
            // addInterceptFilter. Only the first match is removed.
            if (iterator.next() == interceptor) {
                iterator.remove()
                return true
            }
        }
        return false
    }

    override fun registerTimerCallback(callback: ITimer.Callback) {
        if (callbacks.contains(callback)) {
            return
        } else {
            callbacks.add(callback)
        }
    }

    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        callbacks.remove(callback)
    }


    override fun onResume(owner: LifecycleOwner) {
        if (isLastStateRunning) {
            resumeTimer()
        }

    }

    override fun onPause(owner: LifecycleOwner) {
        isLastStateRunning = shouldTick
        pauseTimer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Set first so the loop exits at its next check. onTimerDestroy runs last to report the
        // final progress before the callbacks are cleared.
        isDestroy = true
        stopTimer()
        onTimerDestroy()
    }
}
