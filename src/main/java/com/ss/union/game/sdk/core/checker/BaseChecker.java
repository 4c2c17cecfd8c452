/*
 * dumpConfig builds and logs the subclass text only when dumpInNormalMode is true or the app is in
 * debug mode; otherwise it returns an empty string.
 */
package com.ss.union.game.sdk.core.checker;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public abstract class BaseChecker {

    public String dumpConfig(boolean dumpInNormalMode) {
        String debugInfo = "";
        if (dumpInNormalMode || ConfigManager.AppConfig.isDebug()) {
            debugInfo = buildDebugInfo();
            LogUtils.log(debugInfo);
        }
        return debugInfo;
    }

    protected abstract String buildDebugInfo();
}
