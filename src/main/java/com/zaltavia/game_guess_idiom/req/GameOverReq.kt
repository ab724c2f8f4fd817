/*
 * Carries the game-over data: a count of correct answers and an optional multiple that defaults to
 * 1.
 */
package com.zaltavia.game_guess_idiom.req

data class GameOverReq(val correct: Int,
                       val multiple: Int? = 1
) {
}
