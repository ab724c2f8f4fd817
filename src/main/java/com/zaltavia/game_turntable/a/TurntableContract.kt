/*
 * Pairs the turntable view with its presenter. The presenter loads the game's base data and
 * submits the game result, and the view gets back either a result object or an error message for
 * each request.
 */
package com.zaltavia.game_turntable.a

import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult

interface TurntableContract {
    interface View {
        fun attachPresenter(presenter: Presenter)
        fun showFinishResult(finishResult: GameFinishResult)
        fun showValueResult(valueResult: GameValueResult)
        fun showValueError(msg: String?)
        fun showFinishError(msg: String?)
    }

    interface Presenter {
        /**
         * 获取游戏基本数据
         */
        fun requestValue()

        /**
         * 提交完成游戏信息
         */
        fun finishGame(gainGoldCount: Int, gainDiamondCount: Int)

    }
}
