// Part of the ad SDK stand-in (com.bytedance.sdk.openadsdk): what every stand-in ad shares. Its
// content comes from the AdSlot and its place in the load: the n-th ad of a load gets the interaction
// type DOWNLOAD, LANDING_PAGE, BROWSER, DIAL (then again). A click on a download ad downloads its app
// in DOWNLOAD_STEPS steps of STEP_MS on the main thread, then the app waits to be installed
// (TTAdManager.tryShowInstallDialogWhenExit); the download listener and the init's download event
// logger hear each step.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.download.api.model.DownloadEventModel;

import java.util.concurrent.atomic.AtomicLong;

abstract class StandInAd implements DownloadStatusController {
    static final int APP_SIZE = 4 * 1024 * 1024;
    static final int DOWNLOAD_STEPS = 4;
    static final long STEP_MS = 200;
    private static final int[] TYPES = {TTAdConstant.INTERACTION_TYPE_DOWNLOAD, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE,
            TTAdConstant.INTERACTION_TYPE_BROWSER, TTAdConstant.INTERACTION_TYPE_DIAL};
    private static final AtomicLong ids = new AtomicLong();
    private static final int IDLE = 0, ACTIVE = 1, PAUSED = 2, FINISHED = 3, INSTALLED = 4;

    final Handler main = new Handler(Looper.getMainLooper());
    final AdSlot slot;
    final int interactionType;
    final String title;
    private final long adId = ids.incrementAndGet();
    private TTAppDownloadListener downloadListener;
    private int state = IDLE;
    private long currBytes;
    private final Runnable step = this::downloadStep;

    StandInAd(AdSlot slot, int index) {
        this.slot = slot;
        this.interactionType = TYPES[index % TYPES.length];
        this.title = "Ad " + slot.getCodeId() + "-" + (index + 1);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && isDownloadAd() && state == IDLE) {
            listener.onIdle();
        }
    }

    boolean isDownloadAd() {
        return interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    String fileName() {
        return title + ".apk";
    }

    /** A click: a download ad's app starts (or goes on) downloading; other ads fetch nothing. */
    void click() {
        if (state == IDLE || state == PAUSED) {
            changeDownloadStatus();
        }
    }

    @Override
    public void changeDownloadStatus() {
        if (!isDownloadAd()) {
            return;
        }
        if (state == IDLE || state == PAUSED) {
            event(state == IDLE ? "click_start" : "click_continue");
            state = ACTIVE;
            if (downloadListener != null) {
                downloadListener.onDownloadActive(APP_SIZE, currBytes, fileName(), title);
            }
            main.postDelayed(step, STEP_MS);
        } else if (state == ACTIVE) {
            main.removeCallbacks(step);
            state = PAUSED;
            event("click_pause");
            if (downloadListener != null) {
                downloadListener.onDownloadPaused(APP_SIZE, currBytes, fileName(), title);
            }
        }
    }

    @Override
    public void cancelDownload() {
        if (state != ACTIVE && state != PAUSED) {
            return;
        }
        main.removeCallbacks(step);
        state = IDLE;
        currBytes = 0;
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    private void downloadStep() {
        currBytes += APP_SIZE / DOWNLOAD_STEPS;
        if (currBytes < APP_SIZE) {
            if (downloadListener != null) {
                downloadListener.onDownloadActive(APP_SIZE, currBytes, fileName(), title);
            }
            main.postDelayed(step, STEP_MS);
            return;
        }
        state = FINISHED;
        event("download_finish");
        if (downloadListener != null) {
            downloadListener.onDownloadFinished(APP_SIZE, fileName(), title);
        }
        TTAdSdk.waitInstall(this);
    }

    /** The player chose to install the downloaded app. */
    void install() {
        state = INSTALLED;
        event("install_finish");
        if (downloadListener != null) {
            downloadListener.onInstalled(fileName(), title);
        }
    }

    private void event(String label) {
        TTDownloadEventLogger logger = TTAdSdk.downloadEventLogger();
        if (logger != null) {
            logger.onEvent(new DownloadEventModel("embeded_ad", label, adId, 0, null));
        }
    }
}
