/*
 * Reports how many seconds a game, keyed by package name, was played.
 */
package cn.evvitra.ad.game.inter;

public interface EvvitraGamePlayTimeCallback {
    void gamePlayTimeCallback(String packageName, int timeSecond);// 游戏时长
}
