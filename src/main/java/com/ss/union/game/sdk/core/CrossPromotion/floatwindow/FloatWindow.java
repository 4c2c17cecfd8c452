package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import android.view.View;

/**
 * desc   : 可对外提供的悬浮窗
 */
public abstract class FloatWindow {
    /**
     * 显示悬浮窗
     */
    public abstract void show();

    /**
     * 更新位置
     */
    public abstract void setX(int x);

    /**
     * screenType 0 means a ratio of the screen width, any other value means a ratio of the screen
     * height.
     */
    public abstract void setXRatio(int screenType, float ratio);

    public abstract void dismiss();

    public abstract void setY(int y);

    public abstract void setYRatio(int screenType, float ratio);

    public abstract int getX();

    public abstract int getY();

    /**
     * 得到悬浮窗中的view
     */
    public abstract View getView();

    /**
     * Package-private, so outside code removes windows only through FloatWindowManager.
     */
    abstract void destroy();

}
