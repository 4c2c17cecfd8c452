/*
 * Shared helpers for the download tests. manager() grants storage and readies the SDK's manager.
 * recordEvents() puts a logger in front of the engine's current one; it records each event and
 * then passes it on. labels() turns the recorded events into their labels. listener() turns status
 * callbacks into short strings. Every list here is a CopyOnWriteArrayList, so a test can read it
 * while callbacks are still adding to it.
 */
package com.ss.android.downloadlib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Records what the engine tells listeners and the event logger (the SDK's logger still gets every event). */
final class DownloadTestSupport {

    /** Storage granted and the SDK's download manager set up, as the promo window gets it. */
    static OpenAdDownloadManager manager(Application app) {
        // Both storage permissions are granted before the manager is created, so setup sees them
        // as held; DownloadPermissionTest leaves this step out on purpose.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getInstance(app) runs first with the application; getInstanceReady then returns the
        // manager that was set up.
        OpenAdDownloadManager.getInstance(app);
        return OpenAdDownloadManager.getInstanceReady();
    }

    static List<DownloadEventModel> recordEvents(Context context) {
        // Read before setEventLogger replaces it, so every recorded event is also forwarded to the
        // logger in place when this is called.
        final DownloadEventLogger sdkLogger = GlobalInfo.getDownloadEventLogger();
        final List<DownloadEventModel> events = new CopyOnWriteArrayList<>();
        TTDownloader.inst(context).getDownloadConfigure().setEventLogger(new DownloadEventLogger() {
            @Override
            public void onV3Event(DownloadEventModel eventModel) {
                events.add(eventModel);
                // Forwarded after recording, so the SDK's own handling of each event still
                // happens.
                sdkLogger.onV3Event(eventModel);
            }

            @Override
            public void onEvent(DownloadEventModel eventModel) {
                events.add(eventModel);
                sdkLogger.onEvent(eventModel);
            }
        });
        return events;
    }

    static List<String> labels(List<DownloadEventModel> events) {
        // Keeps the events' order, so tests can compare label sequences directly.
        return events.stream().map(DownloadEventModel::getLabel).collect(Collectors.toList());
    }

    /** One entry per callback; consecutive progress callbacks count once. */
    static DownloadStatusChangeListener listener(final List<String> states) {
        return new DownloadStatusChangeListener() {
            @Override public void onIdle() { states.add("idle"); }
            @Override public void onDownloadStart(DownloadModel model, DownloadController controller) { states.add("start"); }
            @Override public void onDownloadActive(DownloadShortInfo info, int percent) {
                // Adds "active" only when the last entry is not already "active". For example,
                // idle, start, active, active is recorded as idle, start, active. It reads the
                // last entry, so it needs one already present; binding provides "idle" first.
                if (!states.get(states.size() - 1).equals("active")) {
                    states.add("active");
                }
            }
            @Override public void onDownloadPaused(DownloadShortInfo info, int percent) { states.add("paused"); }
            @Override public void onDownloadFailed(DownloadShortInfo info) { states.add("failed"); }
            @Override public void onInstalled(DownloadShortInfo info) { states.add("installed"); }
            @Override public void onDownloadFinished(DownloadShortInfo info) { states.add("finished"); }
        };
    }
}
