package com.ss.android.downloadlib;

import android.os.Handler;
import android.os.Looper;

/**
 * The downloader's handler on the main thread.
 */
public class DownloadMainThreadExecutor {
    private static final DownloadMainThreadExecutor INSTANCE = new DownloadMainThreadExecutor();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadMainThreadExecutor getInstance() {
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
