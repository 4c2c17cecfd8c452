/*
 * Refreshes the manager's order cache from the "sp_order_download" preferences, builds the due
 * POST and GET queries, sets the outstanding count and sends them all. It does nothing when no
 * HTTP client is configured, and manager must be assigned before run.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.OrderRecord;

import java.util.List;
import java.util.Map;

class OrderLoadTask implements Runnable {
    OrderDownloadManager manager;

    @Override
    public void run() {
        if (GlobalInfo.getHttpClient() == null) {
            return;
        }

        SharedPreferences sharedPreferences = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        Map<String, ?> all = sharedPreferences.getAll();
        if (all == null) {
            return;
        }

        // The cache is cleared before reloading, so it mirrors the stored records exactly.
        manager.orderCache.clear();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            OrderRecord record = OrderRecord.parse(String.valueOf(entry.getValue()));
            manager.orderCache.put(record.getKey(), record);
        }

        List<OrderDownloadManager.OrderRequest> postRequests = manager.buildPostRequests(manager.orderCache);
        List<OrderDownloadManager.OrderRequest> getRequests = manager.buildGetRequests(manager.orderCache);

        // The count is set before any send, so a fast callback cannot reach zero early. When
        // nothing is due it stays 0, onRequestDone is never called, and queued orders are not
        // processed.
        manager.pendingCount.set(postRequests.size() + getRequests.size());

        for (OrderDownloadManager.OrderRequest request : postRequests) {
            manager.sendPostRequest(request);
        }

        for (OrderDownloadManager.OrderRequest request : getRequests) {
            manager.sendGetRequest(request);
        }
    }
}
