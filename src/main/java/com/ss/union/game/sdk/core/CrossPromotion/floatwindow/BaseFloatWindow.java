/*
 * Abstract base for a window placed by gravity and x/y offsets. Subclasses must supply size, view,
 * position, show and dismiss, while the position updates and getters default to doing nothing and
 * reporting 0.
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import android.view.View;

/**
 * desc   : 处理浮窗界面具体的显示问题
 */
abstract class BaseFloatWindow {

    abstract void setSize(int width, int height);

    abstract void setView(View view);

    /**
     * 设置重力和位置
     */
    abstract void setPosition(int gravity, int x, int y);

    /**
     * 更新位置
     */
    void updatePosition(int x, int y) {

    }

    /**
     * 更新x的位置
     */
    void setX(int x) {

    }

    /**
     * 更新y的位置
     */
    void setY(int y) {

    }

    /**
     * 显示悬浮窗
     */
    abstract void show();

    abstract void dismiss();

    int getX() {
        return 0;
    }

    int getY() {
        return 0;
    }

}
