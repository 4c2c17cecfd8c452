/*
 * Records the outcome of each detection check by type, message and state, and builds the collected
 * results into a report that is delivered through ResultCallback.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.api;

import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionReport;

public interface DetectionApi {
    void detection(LGDetectionConstant.DetectionType type, String message, LGDetectionConstant.DetectionState state);

    void generateDetectionReport(ResultCallback<DetectionReport> callback);
}
