/*
 * Records the latest state and message reported for each detection type, and builds a report from
 * them on request. The two methods lock the same map, so a report never sees half of a concurrent
 * put, and the start time is set under that lock along with the first recorded result. A report
 * lists the types in enum order and fills any gap with UN_HANDLE. It is then handed to the
 * callback through a post to the main thread.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.impl;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.api.DetectionApi;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionResultItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the latest state and message of each detection type. Callers may report from any thread.
 */
public class DetectionResultManager implements DetectionApi {

    /**
     * The instance is built the first time SingletonHolder is touched, and class initialisation
     * makes that happen once.
     */
    public static DetectionResultManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * An EnumMap keeps one slot per type, so a second report of a type replaces the first. The map
     * is not thread-safe itself, so every access synchronizes on it.
     */
    private final Map<LGDetectionConstant.DetectionType, DetectionResultItem> results =
            new EnumMap<>(LGDetectionConstant.DetectionType.class);
    // Time of the first recorded detection, 0 while nothing is recorded.
    private long startTime;

    private DetectionResultManager() {
    }

    @Override
    public void detection(LGDetectionConstant.DetectionType type, String message, LGDetectionConstant.DetectionState state) {
        // Recorded only in debug mode.
        if (type == null || !ConfigManager.AppConfig.isDebug()) return;
        // startTime is read and written only under this lock, so it is set once, by the first
        // recorded detection.
        synchronized (results) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            // The row name is type.name(), e.g. INIT. A null state or message is stored as given.
            results.put(type, new DetectionResultItem(type.name(), state, message));
        }
    }

    /**
     * One item per detection type; a type never reported is UN_HANDLE. The callback runs on the
     * main thread.
     */
    @Override
    public void generateDetectionReport(final ResultCallback<DetectionReport> callback) {
        List<DetectionResultItem> items = new ArrayList<>();
        long created;
        synchronized (results) {
            // Walking values() rather than the map gives exactly one row per type, in declaration
            // order: PRIVACY, INIT, APP_LOG.
            for (LGDetectionConstant.DetectionType type : LGDetectionConstant.DetectionType.values()) {
                DetectionResultItem recorded = results.get(type);
                // A fresh item is made so a report's rows, including their expanded flag, share no
                // objects with the stored results or with earlier reports.
                items.add(recorded != null
                        ? new DetectionResultItem(recorded.name, recorded.getState(), recorded.getErrorReason())
                        : new DetectionResultItem(type.name(), LGDetectionConstant.DetectionState.UN_HANDLE, ""));
            }
            // Copied under the lock so it matches the items just read.
            created = startTime;
        }
        final long finished = System.currentTimeMillis();
        // With nothing recorded, created is 0, so the report uses the build time for both times
        // instead of the epoch.
        final DetectionReport report = new DetectionReport(created == 0 ? finished : created, finished, items);
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread. With a null callback the report is built
                // and then dropped.
                if (callback != null) {
                    callback.onSuccess(report);
                }
            }
        });
    }

    private static class SingletonHolder {
        static DetectionResultManager INSTANCE = new DetectionResultManager();
    }
}
