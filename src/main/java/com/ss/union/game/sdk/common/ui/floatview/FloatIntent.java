package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;
import android.view.View;

/**
 * Which float view (a View class with a public (Context) constructor) goes over which activity,
 * and where (pixels from the top left of the activity's content).
 */
public class FloatIntent {
    final Activity activity;
    final Class<? extends View> viewClass;
    int x;
    int y;

    public FloatIntent(Activity activity, Class<? extends View> viewClass) {
        this.activity = activity;
        this.viewClass = viewClass;
    }

    public FloatIntent setX(int x) {
        this.x = x;
        return this;
    }

    public FloatIntent setY(int y) {
        this.y = y;
        return this;
    }
}
