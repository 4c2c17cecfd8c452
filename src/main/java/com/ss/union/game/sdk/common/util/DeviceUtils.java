/*
 * Reads app facts from the PackageManager for the context kept by GlobalApplicationUtils. Device
 * facts come from Build, the telephony and activity services, and the cpufreq files under /sys.
 * The getters that go through packageInfo, the package manager or a system service catch any
 * Throwable and fall back to "" or 0. The Build getters return the raw fields, and
 * getAppPackageName calls the context directly.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * App and device facts sent with the SDK's requests.
 */
public class DeviceUtils {

    /**
     * This is null until GlobalApplicationUtils.init has run. Then getAppPackageName throws, while
     * the guarded getters return their fallbacks.
     */
    private static Context context() {
        return GlobalApplicationUtils.getContext();
    }

    private static PackageInfo packageInfo() {
        try {
            // Flags 0 asks only for the basic package record, which carries versionName and
            // versionCode.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // A missing record and a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 is returned both for an unreadable package and for a real versionCode of 0.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName() {
        try {
            ApplicationInfo info = context().getApplicationInfo();
            // The label is a CharSequence, and String.valueOf turns it into plain text.
            return String.valueOf(context().getPackageManager().getApplicationLabel(info));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getOsApi() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Empty when the permission is missing or the system no longer hands the id out.
     */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // tm.getDeviceId() needs the phone-state permission. A SecurityException or a null id
            // both end in "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Highest max frequency over all cores, in kHz; 0 when the system does not show it.
     */
    public static int getCPUMaxFreqKHz() {
        int max = 0;
        // A core without the file is skipped, and a read error, an empty file or a non-numeric
        // line is caught and ignored. The result is the maximum over the readable cores: for
        // example, 1800000 and 2400000 give 2400000.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
            } catch (Throwable ignored) {
            }
        }
        return max;
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory() {
        try {
            ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills in info.totalMem. Any failure, including a missing service,
            // returns 0.
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Throwable e) {
            return 0;
        }
    }
}
