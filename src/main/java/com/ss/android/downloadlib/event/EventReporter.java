/*
 * Builds a DownloadEventModel from a download model, its event config and its controller, and
 * passes it to the event logger held in GlobalInfo, as a V3 event when the config asks for it.
 */
package com.ss.android.downloadlib.event;

import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.json.JsonUtils;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the downloader's events to the configured DownloadEventLogger: adId = model id, extValue =
 * model extra value, extJson = the config's and controller's extra JSON plus "extra".
 */
public class EventReporter {
    /**
     * The logger is looked up on each send, so one set after this instance exists is still used.
     */
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String tag, String label, JSONObject extra, DownloadModel model, DownloadEventConfig config, DownloadController controller) {
        DownloadEventLogger logger = GlobalInfo.getDownloadEventLogger();
        // No event at all when there is no logger, no label or no model.
        if (logger == null || label == null || model == null) {
            return;
        }
        JSONObject extJson = JsonUtils.mergeAll(config == null ? null : config.getExtraJson(), controller == null ? null : controller.getExtraJson());
        try {
            // putOpt with a null extra adds nothing.
            extJson.putOpt("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventModel event = new DownloadEventModel(tag, label, model.getId(), model.getExtraValue(), extJson);
        // A null config always takes the onEvent path.
        if (config != null && config.isEnableV3Event()) {
            logger.onV3Event(event);
        } else {
            logger.onEvent(event);
        }
    }
}
