/*
 * Runs a countdown on a background coroutine that wakes every 25 ms and counts a tick only when
 * every intercept filter returns true. It adds itself as an observer of the activity lifecycle on
 * the main thread, so it pauses with the activity, resumes if it was ticking and shuts down on
 * destroy. The end comes when progress reaches totalTime * 40; with 40 ticks of 25 ms per second,
 * totalTime 3 gives 120 ticks, about 3 s. Registered ITimer callbacks get start, tick, end and
 * destroy events on the main thread, while callBack gets start, stop, pause and resume.
 */
package com.zaltavia.module_news.view.timeReward

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.extensions.withMain
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 *计时器
 */
class Timer(
    override val activity: FragmentActivity,
    override val callBack: ITimerFloat.Callback,
    override val id: String
) : DefaultLifecycleObserver, ITimer {

    /**
     * 是否正在计时
     */
    @Volatile
    private var shouldTick: Boolean = false
    private var disposable: Disposable? = null

    @Volatile
    private var mAvailableTime: Long = 0L

    @Volatile
    private var progress = 0

    @Volatile
    private var isDestroy = false

    /**
     * Holds whether ticking was on at the last pause, so onResume restarts only a timer that was
     * running.
     */
    private var isLastStateRunning: Boolean = false

    @Volatile
    private var isTimerStarted = false

    //倒计时总时长
    private var totalTime = 0f

    private var job: Job? = null


    /**
     * registerTimerCallback skips duplicates, so each callback gets each event once.
     */
    private val callbacks: ArrayList<ITimer.Callback> by lazy { arrayListOf() }

    init {
        runOnMainThread {
            activity.lifecycle.addObserver(this)
        }
    }

    override fun getAvailableTime(): Long = mAvailableTime

    /**
     * Matches by reference equality, so only the lambda instance that addInterceptFilter returned
     * can be removed, and only its first occurrence.
     */
    override fun removeInterceptFilter(interceptor: (Long) -> Boolean): Boolean {
        return synchronized(filters) {
            val it: MutableIterator<(Long) -> Boolean> = filters.iterator()
            while (it.hasNext()) {
                if (it.next() == interceptor) {
                    it.remove()
                    return true
                }
            }
            false
        }
    }

    override fun setTime(time: Float) {
        totalTime = time
    }

    /**
     * Returns the same lambda so the caller can keep it for removeInterceptFilter.
     */
    override fun addInterceptFilter(interceptor: (Long) -> Boolean) = interceptor.also {
        synchronized(filters) { filters.add(interceptor) }
    }

    //默认过滤：仅在计时状态下推进
    val filters: ArrayList<(Long) -> Boolean> by lazy { arrayListOf<(Long) -> Boolean>({ shouldTick }) }

    override fun isStarted(): Boolean = isTimerStarted

    override fun setProgress(progress: Float) {
        // Drops the fraction, so 12.9 becomes tick 12.
        this.progress = progress.toInt()
    }

    override fun registerTimerCallback(callback: ITimer.Callback) {
        if (callbacks.contains(callback)) return
        callbacks.add(callback)

    }

    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        callbacks.remove(callback)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (this.isLastStateRunning) resumeTimer()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Saves shouldTick before pauseTimer clears it, or onResume would always see false.
        this.isLastStateRunning = this.shouldTick
        pauseTimer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Set first so the background loop exits at its next check.
        isDestroy = true
        stopTimer()
        onTimerDestroy()
    }

    private fun onTick(progress: Float, total: Float, totalTime: Float) =
        callbacks.forEach {
            it.onTimerTick(progress, total, totalTime, id)
        }

    private fun onTimerStart() =
        callbacks.forEach {
            it.onTimerStart(totalTime * 40, totalTime, id)
        }

    private fun onTimerEnd() {
        callbacks.forEach {
            it.onTimerEnd(totalTime * 40, totalTime, id)
        }
        isTimerStarted = false
    }

    private fun onTimerDestroy() =
        callbacks.forEach {
            // Reports the tick count reached, then clears callbacks and filters and cancels the
            // loop.
            it.onTimerDestroy(progress.toFloat(), totalTime * 40, totalTime, id)
        }.also {
            callbacks.clear()
            synchronized(filters) { filters.clear() }
            job?.also { job ->
                job.cancel()
            }
        }


    private fun createJobTimer() = run {
        // Reset so the start callback fires again on the first approved tick of the new loop.
        isTimerStarted = false
        val drawRate = 25 //ms
        var total = 0L //ms
        var isEnd = false
        launchInBackground {
            while (!isDestroy && isActive && !isEnd) {
                delay(drawRate.toLong())
                total += drawRate
                // Every filter sees the elapsed milliseconds, including paused time; the default
                // filter returns false while paused, so the loop keeps polling but progress stands
                // still.
                if (synchronized(filters) { filters.all { it(total) } }) {
                    //监听计时器开始
                    if (!isTimerStarted) {
                        //倒计时开始回调
                        withMain { onTimerStart() }
                        isTimerStarted = true
                    }
                    mAvailableTime += drawRate
                    progress += 1
                    // With totalTime 0 the first approved tick goes to the end branch at once,
                    // since 0 > 1 is false.
                    if (totalTime * 40 > progress) {
                        //倒计时回调
                        withMain { onTick(progress.toFloat(), totalTime * 40, totalTime) }
                    } else {
                        //倒计时结束回调
                        withMain { onTimerEnd() }
                        // Ends the loop after the single end callback.
                        isEnd = true
                    }

                }
            }
        }
    }


    override fun stopTimer() {
        this.shouldTick = false
        disposable?.takeIf { it.isDisposed.not() }?.dispose()
        job?.takeIf { it.isActive }?.cancel()
        callBack.onTimerStop(id)
    }


    override fun startTimer() {
        this.shouldTick = true
        disposable?.takeIf { it.isDisposed.not() }?.dispose()
        // Cancels any running loop so two loops never advance the same progress.
        job?.takeIf { it.isActive }?.cancel()
        job = createJobTimer()
        callBack.onTimerStart(id)
    }


    override fun resumeTimer() {
        // Ignored before the first approved tick and after onTimerEnd clears the flag.
        if (isTimerStarted.not()) return
        this.shouldTick = true
        callBack.onTimerResume(id)
    }

    override fun pauseTimer() {
        // Only stops counting; the loop keeps waking every 25 ms until resumed or stopped.
        this.shouldTick = false
        callBack.onTimerPause(id)
    }
}
