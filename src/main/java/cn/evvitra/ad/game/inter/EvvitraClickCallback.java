/*
 * Tells the host about view clicks, touches, and a game opening or closing.
 */
package cn.evvitra.ad.game.inter;

/**
 * 游戏点击回调事件
 */
public interface EvvitraClickCallback {
    void onViewClick();
    void onTouch();
    void onGameStart();   // 游戏被打开
    void onGameClosed();   // 游戏被关闭
}
