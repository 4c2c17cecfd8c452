package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Adds float views over an activity's content (inside its window, so no overlay permission).
 */
public class FloatViewManager {

    private static final FloatViewManager instance = new FloatViewManager();

    public static FloatViewManager getInstance() {
        return instance;
    }

    private FloatViewManager() {
    }

    /**
     * Posted, so a call from onActivityCreated adds the view after setContentView. An activity that
     * is gone, or that already shows a view of this class, is left alone.
     */
    public void create(final FloatIntent intent) {
        if (intent == null || intent.activity == null || intent.viewClass == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                add(intent);
            }
        });
    }

    private void add(FloatIntent intent) {
        Activity activity = intent.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            if (intent.viewClass.isInstance(content.getChildAt(i))) {
                return;
            }
        }
        View view;
        try {
            view = intent.viewClass.getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            throw new IllegalArgumentException("float view needs a public (Context) constructor: " + intent.viewClass, e);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = intent.x;
        params.topMargin = intent.y;
        content.addView(view, params);
    }
}
