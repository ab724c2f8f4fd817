package com.zaltavia.view.floatwindow;

/**
 * A floating window made by FloatWindow.with()...build(), looked up with FloatWindow.get(tag).
 */
public abstract class IFloatWindow {

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract void updateXY(int x, int y);
}
