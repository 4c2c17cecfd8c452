package com.ss.union.game.sdk.core.debug.automatic_detection.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A snapshot of the detections: created is the time of the first recorded detection, finished the
 * time the report was built. The id is the finish time.
 */
public class DetectionReport {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public String id;
    public List<DetectionResultItem> items;
    private final long createdTime;
    private final long finishedTime;

    public DetectionReport(long createdTime, long finishedTime, List<DetectionResultItem> items) {
        this.createdTime = createdTime;
        this.finishedTime = finishedTime;
        this.items = items;
        this.id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(finishedTime));
    }

    public String getCreatedTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(createdTime));
    }

    public String getFinishedTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(finishedTime));
    }
}
