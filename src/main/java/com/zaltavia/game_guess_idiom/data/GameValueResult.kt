/*
 * Wraps the IdiomResult payload returned by GuessIdiomApi.getGameValue.
 */
package com.zaltavia.game_guess_idiom.data

class GameValueResult(val busData: IdiomResult)
