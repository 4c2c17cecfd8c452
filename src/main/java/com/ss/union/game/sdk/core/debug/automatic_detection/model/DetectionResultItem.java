package com.ss.union.game.sdk.core.debug.automatic_detection.model;

import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * One row of a report. expanded is the row's UI state: a failed row shows its error reason when
 * expanded.
 */
public class DetectionResultItem {
    public String name;
    public boolean expanded;
    private final LGDetectionConstant.DetectionState state;
    private final String errorReason;

    public DetectionResultItem(String name, LGDetectionConstant.DetectionState state, String errorReason) {
        this.name = name;
        this.state = state;
        this.errorReason = errorReason;
    }

    public LGDetectionConstant.DetectionState getState() {
        return state;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
