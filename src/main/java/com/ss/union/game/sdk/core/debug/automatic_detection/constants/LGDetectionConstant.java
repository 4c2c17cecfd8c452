package com.ss.union.game.sdk.core.debug.automatic_detection.constants;

public class LGDetectionConstant {

    /**
     * What is checked. The report has one row per type, in this order.
     */
    public enum DetectionType {
        PRIVACY,
        INIT,
        APP_LOG
    }

    /**
     * UN_HANDLE: the type was never reported.
     */
    public enum DetectionState {
        PASS,
        FAIL,
        UN_HANDLE
    }
}
