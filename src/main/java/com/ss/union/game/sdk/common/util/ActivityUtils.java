/*
 * Registers one Tracker on the Application. The Tracker keeps a creation-ordered list of live
 * activities and a count of started ones, and forwards every lifecycle event to the registered
 * LifecycleCallbacks. getTopActivity and getBottomActivity walk that list from opposite ends and
 * skip finishing activities. The started count drives ForegroundListener: the start that takes it
 * from 0 to 1 reports foreground, and the stop that takes it back to 0 reports background. The
 * activity list is read and changed only under its own lock.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the activities of the host app (in creation order) through the Application's lifecycle
 * callbacks, and passes those callbacks on to the SDK's own listeners.
 */
public class ActivityUtils {

    /**
     * Ordered oldest to newest by creation, and touched only inside synchronized (activities).
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Copy-on-write: each dispatch loop iterates over a snapshot, so a callback may register or
     * unregister during dispatch without a ConcurrentModificationException.
     */
    private static final List<LifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private static final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private static Application application;
    /**
     * Started minus stopped activities. Only Tracker changes it, on the lifecycle callbacks'
     * thread.
     */
    private static int startedCount;

    /**
     * Registers once per Application object; a repeated call with the same one is a no-op.
     */
    public static synchronized void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Comparing against the stored Application prevents a second Tracker, which would deliver
        // each event to the callbacks twice and double the started count.
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Tracker());
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public static Activity getTopActivity() {
        synchronized (activities) {
            // Walks from the newest end. Example: with list [A, B] where B is finishing, A is
            // returned.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * The oldest activity that is still alive, or null.
     */
    public static Activity getBottomActivity() {
        synchronized (activities) {
            // Walks from the oldest end. Example: with list [A, B] where A is finishing, B is
            // returned.
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Sets the requested orientation and returns the previous one (UNSPECIFIED for a null activity).
     */
    public static int replaceOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        int previous = activity.getRequestedOrientation();
        // The orientation is set only when it changes. The old value is returned so the caller can
        // restore it by passing it back.
        if (previous != orientation) {
            activity.setRequestedOrientation(orientation);
        }
        return previous;
    }

    public static void registerActivityLifecycleCallbacks(LifecycleCallbacks callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public static void unregisterActivityLifecycleCallbacks(LifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    public static void registerForegroundListener(ForegroundListener listener) {
        if (listener != null) {
            foregroundListeners.add(listener);
        }
    }

    /**
     * Told when the count of started activities goes from 0 to 1 (onForeground) and back to 0.
     */
    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }

    /**
     * Application.ActivityLifecycleCallbacks with empty methods, so a listener overrides only what
     * it needs.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                // Removing first keeps each activity in the list at most once, and moves a
                // re-reported one to the newest end.
                activities.remove(activity);
                activities.add(activity);
            }
            for (LifecycleCallbacks callback : callbacks) {
                callback.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Example: A starts (count 1, foreground fires), B starts (2), A stops (1), B stops
            // (0, background fires).
            if (startedCount == 1) {
                for (ForegroundListener listener : foregroundListeners) {
                    listener.onForeground(activity);
                }
            }
            for (LifecycleCallbacks callback : callbacks) {
                callback.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going below 0 when a stop arrives without a counted
            // start, such as for an activity started before init registered the Tracker.
            if (startedCount > 0) {
                startedCount--;
                if (startedCount == 0) {
                    for (ForegroundListener listener : foregroundListeners) {
                        listener.onBackground();
                    }
                }
            }
            for (LifecycleCallbacks callback : callbacks) {
                callback.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (LifecycleCallbacks callback : callbacks) {
                callback.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                // Dropping the destroyed activity keeps getTopActivity and getBottomActivity from
                // returning it, and releases the list's reference to it.
                activities.remove(activity);
            }
            for (LifecycleCallbacks callback : callbacks) {
                callback.onActivityDestroyed(activity);
            }
        }
    }
}
