/*
 * Runs two main-thread timers that enforce play limits: a per-second countdown of allowed playtime
 * and a one-shot curfew callback. Subclasses call startAntiAddiction with the allowed seconds and
 * startCurfewCountdown with the delay until curfew, which remainTimeTill22Point can supply, and
 * they implement antiAddictionFinished. The countdown only ticks while the foreground flag, kept
 * by an activity listener, is set. A curfew that fires in the background is held in needsRecheck
 * until the app returns. Both timers share one Handler, so stopAllAntiAddictionCountdown ends them
 * together.
 */
package com.ss.union.game.sdk.core.antiAddiction.abs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.notifier.AntiAddictionNotifier;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import java.util.Calendar;

public abstract class AbsAntiAddictionStrategy {

    private static final String TAG = "AntiAddiction";

    /**
     * Seconds of play left; decremented once per tick while in the foreground.
     */
    private int remainingSeconds;
    private int checkIntervalMs = 1000;
    /**
     * Set when the curfew fires while the app is in the background, so that the foreground
     * listener replays the check.
     */
    private boolean needsRecheck = false;

    private boolean foreground;

    private Handler handler;

    public AbsAntiAddictionStrategy() {
        // Uses the main looper, so every posted callback runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        foreground = ProcessUtils.appIsForeground();
        ActivityUtils.registerForegroundListener(new ActivityUtils.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                foreground = true;
                if (needsRecheck) {
                    notifyForegroundCheck();
                }
            }

            @Override
            public void onBackground() {
                foreground = false;
            }
        });
    }

    /**
     * 开始反沉迷逻辑
     */
    public abstract void antiAddictionStart();

    /**
     * 停止所有反沉迷检测以及倒计时
     */
    public void stopAllAntiAddictionCountdown() {
        // Clears every pending callback on this handler, including both the playtime countdown and
        // the curfew callback, and a curfew check left for the return to the foreground.
        handler.removeCallbacksAndMessages(null);
        needsRecheck = false;
        LogUtils.log(TAG, "stopAllAntiAddictionCountdown " + this.getClass().getSimpleName());
    }

    /**
     * 计算到22点的时长
     *
     * @param cur 当前时间戳
     */
    protected long remainTimeTill22Point(long cur) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cur);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        long stampDis = 0;
        // Before 8 or from 22 onward the result is 0, which startCurfewCountdown posts at once. At
        // 21:59:00 this gives 0*3600 + 0*60 + 60 = 60 s, or 60000 ms. At 08:00:00 it gives 13*3600
        // + 59*60 + 60 = 50400 s, exactly 14 hours.
        if (hour >= 8 && hour < 22) {
            stampDis = (22 - hour - 1) * 60 * 60 + (60 - minute - 1) * 60 + (60 - seconds);
        }
        return stampDis * 1000L;
    }

    /**
     * 开始反沉迷宵禁逻辑
     *
     * @param offsetMillis 距宵禁到来的时长(ms)
     */
    protected void startCurfewCountdown(long offsetMillis) {
        // Removing any earlier curfew callback first keeps at most one pending.
        cancelCurfewCallback();
        postCallback(curfewRunnable, offsetMillis);
    }

    /**
     * 关闭宵禁逻辑倒计时
     */
    private void cancelCurfewCallback() {
        handler.removeCallbacks(curfewRunnable);
    }

    private Runnable curfewRunnable = new Runnable() {
        @Override
        public void run() {
            notifyForegroundCheck();
        }
    };

    private void notifyForegroundCheck() {
        // Checks the process state directly rather than the foreground field; when the app is not
        // in the foreground, the notice is deferred through needsRecheck.
        if (ProcessUtils.appIsForeground()) {
            needsRecheck = false;
            LGAntiAddictionGlobalResult antiAddictionGlobalResult = new LGAntiAddictionGlobalResult();
            antiAddictionGlobalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_22_TO_8_POINT_LIMITED);
            antiAddictionGlobalResult.exitApp = false;
            LGRealNameManagerImpl.getInstance().globalAntiAddiction(antiAddictionGlobalResult);
            AntiAddictionNotifier.notifyTriggered();
        } else {
            needsRecheck = true;
        }
    }

    /**
     * 开启反沉迷游戏时长倒计时
     *
     * @param time 可游戏时长 s
     */
    protected void startAntiAddiction(int time) {
        LogUtils.log(TAG, "startAntiAddiction time = " + time);
        this.remainingSeconds = time;
        cancelCountdown();
        // The first tick runs one interval after the call. Removing the old countdown first keeps
        // a restart from running two chains, which would count down at double speed.
        handler.postDelayed(countdownRunnable, checkIntervalMs);
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (foreground) {
                if (remainingSeconds <= 0) {
                    antiAddictionFinished();
                    AntiAddictionNotifier.notifyTriggered();
                    stopAllAntiAddictionCountdown();
                    return;
                }
                // Reminders fire only on exact hits of 1800 and 900 seconds, which are 30 and 15
                // minutes and match canPlayTime. A countdown started below one of these values
                // skips that reminder.
                if (remainingSeconds == 1800) {
                    LGAntiAddictionGlobalResult antiAddictionGlobalResult = new LGAntiAddictionGlobalResult();
                    antiAddictionGlobalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_ANTI_PRE_REMINDER);
                    antiAddictionGlobalResult.exitApp = false;
                    antiAddictionGlobalResult.canPlayTime = 30;
                    LGRealNameManagerImpl.getInstance().globalAntiAddiction(antiAddictionGlobalResult);
                } else if (remainingSeconds == 900) {
                    LGAntiAddictionGlobalResult antiAddictionGlobalResult = new LGAntiAddictionGlobalResult();
                    antiAddictionGlobalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_ANTI_PRE_REMINDER);
                    antiAddictionGlobalResult.exitApp = false;
                    antiAddictionGlobalResult.canPlayTime = 15;
                    LGRealNameManagerImpl.getInstance().globalAntiAddiction(antiAddictionGlobalResult);
                }
                remainingSeconds--;
            }
            // Reposts even in the background, where the count stays frozen, so the chain keeps
            // polling until it is stopped.
            handler.postDelayed(this, checkIntervalMs);
        }
    };

    /**
     * 反沉迷时长倒计时结束
     */
    protected abstract void antiAddictionFinished();

    /**
     * 取消游戏时长倒计时
     */
    private void cancelCountdown() {
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * A zero or negative delay posts immediately, for example when the curfew is already in
     * effect.
     */
    private void postCallback(Runnable runnable, long time) {
        if (runnable == null) return;
        if (time <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, time);
        }
    }

}
