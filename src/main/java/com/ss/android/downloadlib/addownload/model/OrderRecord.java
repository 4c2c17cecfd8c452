/*
 * Turns an order record into a JSON string and back, so it can be stored as text and reloaded.
 * toString writes each field plus a nested model object holding six model fields, and parse reads
 * the same keys, with parseModel turning the nested object back into a SimpleDownloadModel. Absent
 * string keys come back as null and absent numbers as 0.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.SimpleDownloadModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order (reservation) kept in SharedPreferences "sp_order_download" under getKey(), as the JSON
 * toString() writes. type "game" records are queried by GET at queryUrl.
 */
public class OrderRecord {
    public String type;
    public String orderId;
    public long lastQueryTime;
    public long queryInterval;
    public String queryUrl;
    public DownloadModel downloadModel;
    public String clickStartLabel;
    public long recordTime;

    /**
     * Plain concatenation: type "game" and orderId "42" give "game42", and a null part becomes the
     * text "null". OrderItem builds its key the same way, so a server item finds its stored
     * record.
     */
    public String getKey() {
        return type + orderId;
    }

    /**
     * Never null: text that is no JSON gives a record with no type, which no query picks up.
     */
    public static OrderRecord parse(String text) {
        OrderRecord record = new OrderRecord();
        try {
            JSONObject json = new JSONObject(text);
            // A null default keeps an absent key absent: toString's putOpt then skips it again, so
            // a round trip does not invent empty strings.
            record.type = json.optString("type", null);
            record.orderId = json.optString("order_id", null);
            record.lastQueryTime = json.optLong("last_query_time");
            record.queryInterval = json.optLong("query_interval");
            record.queryUrl = json.optString("query_url", null);
            record.clickStartLabel = json.optString("click_start_label", null);
            record.recordTime = json.optLong("record_time");
            // optJSONObject gives null when "model" is missing or not an object, which leaves
            // downloadModel null.
            record.downloadModel = parseModel(json.optJSONObject("model"));
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw in this block, so a failed parse leaves
            // every field at its default.
            e.printStackTrace();
        }
        return record;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("type", type);
            json.putOpt("order_id", orderId);
            json.put("last_query_time", lastQueryTime);
            json.put("query_interval", queryInterval);
            json.putOpt("query_url", queryUrl);
            json.putOpt("click_start_label", clickStartLabel);
            json.put("record_time", recordTime);
            // Other model fields are not written, so a reloaded model carries only these six.
            if (downloadModel != null) {
                json.put("model", new JSONObject()
                        .put("id", downloadModel.getId())
                        .put("extra_value", downloadModel.getExtraValue())
                        .putOpt("download_url", downloadModel.getDownloadUrl())
                        .putOpt("package_name", downloadModel.getPackageName())
                        .putOpt("name", downloadModel.getName())
                        .putOpt("version_name", downloadModel.getVersionName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The model keys toString() writes; an order item of the server carries the same keys.
     */
    static DownloadModel parseModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new SimpleDownloadModel.Builder().setId(json.optLong("id")).setExtraValue(json.optLong("extra_value"))
                .setDownloadUrl(json.optString("download_url", null)).setPackagName(json.optString("package_name", null))
                .setName(json.optString("name", null)).setVersionName(json.optString("version_name", null)).build();
    }
}
