/*
 * Abstract base for floating windows. Subclasses supply the view, size, gravity, setup, refresh
 * and dismissal. The position setters do nothing and the getters return 0 unless a subclass
 * overrides them.
 */
package com.zaltavia.view.floatwindow;

import android.view.View;

public abstract class FloatView {

    abstract void setView(View view);

    abstract void setSize(int width, int height);

    abstract void init();

    abstract void update();

    abstract void setGravity(int gravity, int xOffset, int yOffset);


    abstract void dismiss();

    void updateX(int x) {

    }

    void updateY(int y) {

    }

    void updateXY(int x, int y) {

    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }
}
