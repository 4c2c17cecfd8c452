/*
 * Posts Runnables onto the main looper through one shared Handler, and tells whether the caller is
 * already on the main thread.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadExecutor {
    /**
     * Bound to the main looper when the class loads, so posts made from any thread run on the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
