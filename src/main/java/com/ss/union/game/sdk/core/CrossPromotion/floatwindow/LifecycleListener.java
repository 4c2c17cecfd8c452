/*
 * Events a float window reacts to: resume, pause, download refresh, hide.
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

interface LifecycleListener {

    void onResumed();

    /**
     * activity恢复或结束时回调
     */
    void onPaused();

    void onRefresh();
    void onHide();
}
