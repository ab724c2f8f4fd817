package com.zaltavia.view.floatwindow;

public interface ViewStateListener {

    void onShow();

    void onHide();

    /** The window was destroyed with FloatWindow.destroy(tag). */
    void onDismiss();

    /** The window came to rest at the screen side after a drag; floatView has its new x and y. */
    void onMoveAnimEnd(FloatView floatView);
}
