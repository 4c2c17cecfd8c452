package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    private static ActivityManager.RunningAppProcessInfo myProcess(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        return info;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * True in the process named after the package. When the process name can't be found the
     * process counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager.RunningAppProcessInfo info = myProcess(context);
        return info == null || info.processName == null || info.processName.equals(context.getPackageName());
    }

    /**
     * True while this process is shown to the user.
     */
    public static boolean appIsForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
