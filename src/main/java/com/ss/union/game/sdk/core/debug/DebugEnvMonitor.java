/*
 * Runs the environment check and then starts automatic detection, but only when the app config
 * reports both debug mode and the env-check switch as on; any Throwable is swallowed so the caller
 * is never interrupted.
 */
package com.ss.union.game.sdk.core.debug;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.AutoDetectionManager;
import com.ss.union.game.sdk.core.debug.env.EnvCheckDetector;

public class DebugEnvMonitor {
    private static final String TAG = "DebugEnvMonitor";

    public static void runChecks() {
        try {
            if (ConfigManager.AppConfig.isDebug()){
                if (ConfigManager.AppConfig.isOpenEnvCheck()){
                    EnvCheckDetector.check();
                    AutoDetectionManager.start();
                }
            }
        }catch (Throwable ignore){

        }

    }

}
