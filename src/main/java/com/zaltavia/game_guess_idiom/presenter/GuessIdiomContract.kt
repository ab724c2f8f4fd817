/*
 * Defines how the guess-idiom screen and its presenter talk to each other: each presenter request
 * has a matching success method and error method on the view.
 */
package com.zaltavia.game_guess_idiom.presenter

import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult

interface GuessIdiomContract {

    interface Presenter {
        fun loadInit()
        fun loadGameValue()
        /**
         * count defaults to 1 and implementations inherit that default, so onGameFinish(3) sends a
         * count of 1.
         */
        fun onGameFinish(type: Int,count: Int?=1)
    }

    interface GuessIdiomView {
        fun setPresenter(presenter: Presenter)
        fun showInitResult(result: GameValueInitResult)
        fun showGameValue(result: GameValueResult)
        fun showFinishResult(result: GaneValueFinishResult)
        fun showInitError(msg: String?)
        fun showGameValueError(msg: String?)
        fun showFinishError(msg: String?)
    }
}
