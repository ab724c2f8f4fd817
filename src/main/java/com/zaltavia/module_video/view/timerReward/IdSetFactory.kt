package com.zaltavia.module_video.view.timerReward

/**
 * Each invoke returns a new, empty, unordered HashSet of String values.
 */
internal object IdSetFactory : () -> HashSet<String> {


    override fun invoke(): HashSet<String> {
        return hashSetOf()

    }

}
