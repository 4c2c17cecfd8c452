/*
 * Static entry point of the automatic detection tools: it returns DetectionResultManager as the
 * DetectionApi and DebugInfoManager as the DetectionInfoApi, so callers depend only on the
 * interfaces.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection;

import com.ss.union.game.sdk.core.debug.automatic_detection.api.DetectionApi;
import com.ss.union.game.sdk.core.debug.automatic_detection.api.DetectionInfoApi;
import com.ss.union.game.sdk.core.debug.automatic_detection.impl.DebugInfoManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.impl.DetectionResultManager;

public class LGDetectionManager {

    public static DetectionApi getDetectionApi() {
        return DetectionResultManager.getInstance();
    }

    public static DetectionInfoApi getDetectionParamsApi() {
        return DebugInfoManager.getInstance();
    }
}
