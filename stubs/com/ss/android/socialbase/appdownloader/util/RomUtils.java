// Stand-in for the app-downloader library's RomUtils (outside code): the app market of the device maker.
package com.ss.android.socialbase.appdownloader.util;

import android.os.Build;

import java.util.Locale;

public class RomUtils {

    public static String getMarketPackageName() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "huawei":
            case "honor":
                return "com.huawei.appmarket";
            case "xiaomi":
                return "com.xiaomi.market";
            case "oppo":
            case "realme":
            case "oneplus":
                return "com.heytap.market";
            case "vivo":
                return "com.bbk.appstore";
            case "samsung":
                return "com.sec.android.app.samsungapps";
            default:
                return "com.android.vending";
        }
    }
}
