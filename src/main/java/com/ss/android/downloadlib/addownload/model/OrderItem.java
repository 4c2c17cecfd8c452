package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.options.AdDownloadEventConfig;

import org.json.JSONObject;

/**
 * One order of a query response: order_id, status (0 wait, 1 ready, other gone), query_interval
 * (ms), enable_download (default true) and the app to download (OrderRecord's model keys).
 */
public class OrderItem {
    public String type;
    public String orderId;
    public int status;
    public long queryInterval;
    public DownloadModel downloadModel;
    public DownloadEventConfig eventConfig;
    public boolean enableDownload;

    /** Same key as the OrderRecord of this order. */
    public String getKey() {
        return type + orderId;
    }

    public static OrderItem parse(String type, JSONObject json) {
        OrderItem item = new OrderItem();
        item.type = type;
        item.orderId = json.optString("order_id");
        item.status = json.optInt("status");
        item.queryInterval = json.optLong("query_interval");
        item.enableDownload = json.optBoolean("enable_download", true);
        item.downloadModel = OrderRecord.parseModel(json);
        item.eventConfig = new AdDownloadEventConfig.DownloadEventConfigBuilder()
                .setClickButtonTag("order_download").setClickItemTag("order_download").build();
        return item;
    }
}
