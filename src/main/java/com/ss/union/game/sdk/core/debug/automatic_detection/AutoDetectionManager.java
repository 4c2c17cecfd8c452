/*
 * Attaches the detection float view to the activity at the bottom of the activity stack once one
 * is available that is not on the ignore list. start adds the splash package to that list, then
 * dispatchToBottomActivity polls every second on the main thread until it finds a match. It
 * creates the float window there and registers a lifecycle callback that creates the window again
 * whenever an activity of the same class is recreated.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.DetectionFloatView;

import java.util.ArrayList;
import java.util.List;

public class AutoDetectionManager {
    /**
     * Entries are matched as substrings of activity class names, so a package prefix ignores every
     * activity under that package.
     */
    private static List<String> ignoredActivities = new ArrayList<>();

    public static void start() {
        // Added before dispatching so a splash activity at the bottom of the stack is skipped and
        // retried later.
        addIgnoredActivity("com.ss.union.game.sdk.core.splashEffect");
        dispatchToBottomActivity(new ActivityCallback() {
            @Override
            public void onActivity(final Activity foundActivity) {
                // 创建浮窗
                FloatViewManager.getInstance().create(createFloatIntent(foundActivity, 0, 0));

                final String className = foundActivity.getComponentName().getClassName();
                ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        if (activity.getComponentName().getClassName().equals(className)) {
                            // 同一个activity被重新创建时，再次创建浮窗
                            FloatViewManager.getInstance().create(createFloatIntent(activity, 0, 0));
                        }
                    }
                });
            }
        });
    }

    public static void addIgnoredActivity(String className) {
        // Duplicates are dropped, so repeated start calls do not grow the list.
        if (!ignoredActivities.contains(className)) {
            ignoredActivities.add(className);
        }
    }

    private static FloatIntent createFloatIntent(Activity activity, int x, int y) {
        return new FloatIntent(activity, DetectionFloatView.class)
                .setX(x).setY(y);

    }

    /**
     * 将动作分发到栈底activity
     */
    private static void dispatchToBottomActivity(final ActivityCallback callback) {
        Activity activity = ActivityUtils.getBottomActivity();
        if (activity != null && !isIgnored(activity.getComponentName().getClassName())) {
            // 找到非忽略的bottom activity
            callback.onActivity(activity);
        } else {
            // 没找到bottom，或者bottom是忽略的，1秒后重试
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dispatchToBottomActivity(callback);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }, 1000);
        }

    }

    private static boolean isIgnored(String className) {
        for (int i = 0; i < ignoredActivities.size(); i++) {
            if (className.contains(ignoredActivities.get(i))) {
                return true;
            }
        }
        return false;
    }

    private interface ActivityCallback {
        void onActivity(Activity activity);
    }
}
