package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

/**
 * The SDK's logcat output. Nothing is written unless isDebug is set (GameSdkCoreInit sets it from
 * the host's debug switch).
 */
public class LogUtils {
    public static boolean isDebug = false;
    public static String COMMON_TAG = "LGSDK";

    public static void log(String msg) {
        if (isDebug) {
            Log.d(COMMON_TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.d(COMMON_TAG + "-" + tag, String.valueOf(msg));
        }
    }

    public static void log(String format, Object... args) {
        if (isDebug) {
            Log.d(COMMON_TAG, String.format(format, args));
        }
    }

    public static void log(Throwable throwable, String msg) {
        if (isDebug) {
            Log.w(COMMON_TAG, msg, throwable);
        }
    }
}
