/*
 * Wraps one DownloadFloatWindow built from a FloatWindowManager.Builder and tracks whether it has
 * been shown and whether its view is visible. The first show() adds the window. After that, show,
 * dismiss and hideOnMainThread only switch the view between VISIBLE and INVISIBLE, and only
 * destroy() removes it from the window manager. Lifecycle events reach it through an
 * ActivityLifecycleHandler that it registers at construction and unregisters in destroy().
 */
package com.ss.union.game.sdk.core.CrossPromotion.floatwindow;

import android.view.View;

import com.ss.union.game.sdk.common.util.UIUtils;

/**
 * desc   : 具体对浮窗的操作
 */
public class FloatWindowImpl extends FloatWindow {

    /**
     * firstShow stays true until the window has been added; visible is the last state this class
     * requested for the view.
     */
    private boolean firstShow = true;
    private boolean visible;
    private FloatWindowManager.Builder builder;
    private DownloadFloatWindow window;
    private ActivityLifecycleHandler lifecycle;

    FloatWindowImpl(FloatWindowManager.Builder builder) {
        this.builder = builder;

        window = new DownloadFloatWindow(builder.activity, builder.crossPromotion);
        window.setSize(builder.width, builder.height);
        window.setPosition(builder.gravity, builder.x, builder.y);
        window.setView(builder.view);

        //针对activity的生命周期进行控制
        lifecycle = new ActivityLifecycleHandler(builder.activity.getApplicationContext(), new LifecycleListener() {
            @Override
            public void onResumed() {
                show();
            }

            @Override
            public void onPaused() {
                //界面销毁，就销毁window，销毁悬浮球
                if (FloatWindowImpl.this.builder.activity != null && FloatWindowImpl.this.builder.activity.isFinishing()) {
                    FloatWindowManager.destroyDefault();
                } else {
                    if (window != null) {
                        window.startDownload();
                    }
                }
            }

            @Override
            public void onRefresh() {
                if (window != null) {
                    window.startDownload();
                }
            }

            @Override
            public void onHide() {
                hideOnMainThread();
            }
        });
    }


    @Override
    public void show() {
        // The first call goes through DownloadFloatWindow.show(), which styles the view, binds the
        // download and adds it to the window manager; later calls while visible do nothing.
        if (firstShow) {
            window.show();
            firstShow = false;
            visible = true;
        } else {
            //非第一次显示悬浮窗
            if (visible) {
                //显示时，如果为可见，就返回
                return;
            }
            //显示，
            getView().setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    @Override
    public void dismiss() {
        // Before the first show there is no attached view to hide.
        if (firstShow) {
            return;
        }
        if (!visible) {
            return;
        }
        //变不可见
        getView().setVisibility(View.INVISIBLE);
        visible = false;
    }


    @Override
    void destroy() {
        // window.dismiss() removes the view, drops the download binding and may delete the record.
        // The builder's activity and view references are then cleared, so getView and the setters
        // cannot be used after destroy.
        window.dismiss();
        if (lifecycle != null) {
            lifecycle.unregister();
            lifecycle = null;
        }
        if (builder != null) {
            builder.activity = null;
            builder.view = null;
            builder = null;
        }
        visible = false;
    }

    @Override
    public void setX(int x) {
        placeholder();
        builder.x = x;
        window.setX(x);
    }


    @Override
    public void setY(int y) {
        placeholder();
        builder.y = y;
        window.setY(y);
    }

    //screenType为0时按屏幕宽度计算，否则按屏幕高度
    @Override
    public void setXRatio(int screenType, float ratio) {
        placeholder();
        // The ratio is scaled by the chosen screen length and truncated: screenType 0 on a screen
        // 1080 pixels wide with ratio 0.25 gives x = 270.
        int screenLength = screenType == 0 ? UIUtils.getScreenWidth() : UIUtils.getScreenHeight();
        builder.x = (int) (screenLength * ratio);
        window.setX(builder.x);
    }

    @Override
    public void setYRatio(int screenType, float ratio) {
        placeholder();
        int screenLength = screenType == 0 ? UIUtils.getScreenWidth() : UIUtils.getScreenHeight();
        builder.y = (int) (screenLength * ratio);
        window.setY(builder.y);
    }

    @Override
    public int getX() {
        // Positions come from the inner window's mirrored fields, not from the builder.
        return window.getX();
    }

    @Override
    public int getY() {
        return window.getY();
    }


    @Override
    public View getView() {
        // Returns the builder's view, which is null after destroy().
        return builder.view;
    }

    /**
     * Same early returns as dismiss(), but the visibility change is posted to the view's message
     * queue, so it runs on the UI thread.
     */
    void hideOnMainThread() {
        if (firstShow) {
            return;
        }
        if (!visible) {
            return;
        }
        // Visibility changes on the view's thread, but the flag is cleared right away; a show()
        // before the post runs sets it again, and the post then leaves the view shown.
        final View view = getView();
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!visible) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        visible = false;
    }

    //空实现
    private void placeholder() {
    }

}
