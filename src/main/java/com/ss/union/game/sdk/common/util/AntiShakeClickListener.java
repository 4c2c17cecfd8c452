package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the last passed one is at least INTERVAL_MS old.
 */
public class AntiShakeClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;

    private final View.OnClickListener listener;
    private long lastClickTime = -INTERVAL_MS;

    public AntiShakeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= INTERVAL_MS) {
            lastClickTime = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
