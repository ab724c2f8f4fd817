/*
 * Contract to start and destroy a reward controller; it declares no state.
 */
package com.zaltavia.module_news.view.timeReward

interface IRewardControl {


    fun start()


    fun destroy()
}
