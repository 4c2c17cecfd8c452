package com.ss.android.download.api.model;

import org.json.JSONObject;

/**
 * One event of the downloader, handed to the configured DownloadEventLogger. adId is the model's
 * id and extValue its extra value; extJson carries the event's extra data under "extra".
 */
public class DownloadEventModel {
    private final String tag;
    private final String label;
    private final long adId;
    private final long extValue;
    private final JSONObject extJson;

    public DownloadEventModel(String tag, String label, long adId, long extValue, JSONObject extJson) {
        this.tag = tag;
        this.label = label;
        this.adId = adId;
        this.extValue = extValue;
        this.extJson = extJson;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public long getAdId() {
        return adId;
    }

    public long getExtValue() {
        return extValue;
    }

    public JSONObject getExtJson() {
        return extJson;
    }

    @Override
    public String toString() {
        return "DownloadEventModel{tag=" + tag + ", label=" + label + ", adId=" + adId + ", extValue=" + extValue
                + ", extJson=" + extJson + "}";
    }
}
