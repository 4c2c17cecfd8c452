/*
 * Persists splash-ad state through SPUtils with static methods only: the last show time in epoch
 * milliseconds and a countdown of remaining intervals.
 */
package com.ss.union.game.sdk.core.ad.splash;

import com.ss.union.game.sdk.common.util.SPUtils;

public class SplashAdStorage {

    /**
     * 开屏广告本地配置
     * */
    private static final String KEY_SPLASH_AD_CONFIG = "key_splash_ad_config";
    /**
     * 记录上次开屏广告展示时间
     * */
    private static final String KEY_SPLASH_AD_B1_LAST_SHOW_TIME = "key_splash_ad_b1_last_show_time";

    /**
     * 剩余间隔次数
     * */
    private static final String KEY_SPLASH_AD_B2_INTERVAL_TIMES = "key_splash_ad_b2_interval_times";


    public static long getSplashLastShowTime() {
        // Gives 0 when no show time has been recorded yet.
        return SPUtils.getInstance().getLong(KEY_SPLASH_AD_B1_LAST_SHOW_TIME, 0);
    }

    public static void recordSplashShowTime() {
        SPUtils.getInstance().put(KEY_SPLASH_AD_B1_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    /**
     * Reads the same key as getSplashLastShowTime, so both return the same value.
     */
    public static long getSplashLastShowTimeAlt() {
        return SPUtils.getInstance().getLong(KEY_SPLASH_AD_B1_LAST_SHOW_TIME, 0);
    }

    public static void resetIntervalTimes() {
        SPUtils.getInstance().put(KEY_SPLASH_AD_B2_INTERVAL_TIMES, 0);
    }

    public static int getIntervalTimes() {
        return SPUtils.getInstance().getInt(KEY_SPLASH_AD_B2_INTERVAL_TIMES, 0);
    }


    /**
     * Writes the same key as recordSplashShowTime.
     */
    public static void recordSplashShowTimeAlt() {
        SPUtils.getInstance().put(KEY_SPLASH_AD_B1_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    /**
     * Counts the stored value down by one per call and reloads it from intervalTimes when it is
     * zero or below. For example, with intervalTimes 3 and a stored 0, successive calls return 3,
     * 2, 1, 0, 3; a negative intervalTimes reloads as 0.
     */
    public static int decrementIntervalTimes(int intervalTimes) {
        int currentIntervalTimes = getIntervalTimes();

        int targetIntervalTimes;

        if (currentIntervalTimes <= 0) {
            /**
             * 本次重置
             * */
            targetIntervalTimes = Math.max(intervalTimes, 0);

        } else {
            targetIntervalTimes = currentIntervalTimes - 1;
        }

        // Stored before returning, so the new count persists even if the caller ignores the
        // result.
        SPUtils.getInstance().put(KEY_SPLASH_AD_B2_INTERVAL_TIMES, targetIntervalTimes);

        return targetIntervalTimes;

    }
}
