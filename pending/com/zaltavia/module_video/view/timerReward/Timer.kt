package com.zaltavia.module_video.view.timerReward

class Timer {
    private var shouldTick = false

    // Each filter gets the current tick and decides whether the timer may advance
    private val filters: ArrayList<(Long) -> Boolean> by lazy {
        // Reads shouldTick at each call, not when the list is built.
        arrayListOf<(Long) -> Boolean>({ shouldTick })
    }
}
