package com.ss.union.game.sdk.core.util;

import android.content.Context;
import android.os.Process;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the game runs inside the virtual-app container. Decided once at init: inside the
 * container the process runs under the container's uid, so the packages of this uid do not
 * include the game's own package.
 */
public class DanJuanUtils {
    private static volatile boolean runningDanJuanVirtual = false;

    public static void init(Context context) {
        try {
            String[] packages = context.getPackageManager().getPackagesForUid(Process.myUid());
            runningDanJuanVirtual = packages != null && packages.length > 0
                    && !Arrays.asList(packages).contains(context.getPackageName());
        } catch (Throwable t) {
            runningDanJuanVirtual = false;
        }
    }

    public static boolean isRunningDanJuanVirtual() {
        return runningDanJuanVirtual;
    }

    /**
     * Sends the vapp start event, only when running inside the container.
     */
    public static void reportEvent() {
        if (!runningDanJuanVirtual) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("GameEnv", "vapp");
        PageStater.onEvent("lg_vapp_game_init", params);
    }
}
