/*
 * Holds one process-wide context, which DeviceUtils and other helpers read through getContext.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context the SDK was started with.
 */
public class GlobalApplicationUtils {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // The application context is preferred, so an Activity passed in is not held after it
            // ends. A null argument keeps the earlier value.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }
}
