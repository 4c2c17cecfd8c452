package com.ss.android.downloadlib;

import android.os.Handler;
import android.os.Looper;

/**
 * The downloader's handler on the main thread.
 */
public class MainThreadExecutor2 {
    private static final MainThreadExecutor2 INSTANCE = new MainThreadExecutor2();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor2 getInstance() {
        return INSTANCE;
    }

    /** Runs at once on the main thread, else posts to it. */
    void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
