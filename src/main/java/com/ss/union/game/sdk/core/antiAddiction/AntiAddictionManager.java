package com.ss.union.game.sdk.core.antiAddiction;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.antiAddiction.abs.AbsAntiAddictionStrategy;
import com.ss.union.game.sdk.core.antiAddiction.notifier.AntiAddictionNotifier;
import com.ss.union.game.sdk.core.antiAddiction.strategy.DeviceAntiAddictionStrategy;

/**
 * Runs the device anti-addiction check. It keeps a single strategy, because each strategy
 * registers a foreground listener that is never removed. When a limit is reached it runs the check
 * again, which is what shows the blocking dialog.
 */
public class AntiAddictionManager {

    private static volatile AntiAddictionManager instance;

    private AbsAntiAddictionStrategy strategy;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    private AntiAddictionManager() {
        AntiAddictionNotifier.addListener(new AntiAddictionNotifier.Listener() {
            @Override
            public void onTriggered() {
                // Posted, so the strategy first finishes stopping its timers.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        antiAddictionStart();
                    }
                });
            }

            @Override
            public void onShow(int antiType) {
            }

            @Override
            public void onConfirm(int antiType) {
            }
        });
    }

    /**
     * Stops the timers of an earlier run and checks again. Called on the main thread.
     */
    public void antiAddictionStart() {
        if (strategy == null) {
            strategy = new DeviceAntiAddictionStrategy();
        }
        strategy.stopAllAntiAddictionCountdown();
        strategy.antiAddictionStart();
    }
}
