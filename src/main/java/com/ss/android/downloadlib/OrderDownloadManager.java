/*
 * Polls a server for the state of stored download orders and starts the downloads that are ready.
 * OrderLoadTask fills orderCache from the "sp_order_download" preferences, then sends one batched
 * POST for records of the POST type and one GET per "game" record whose query interval has
 * elapsed. Each response refreshes, queues or deletes orders, and pendingCount tracks outstanding
 * requests. When the last request finishes, processPendingOrders drops duplicate orders by package
 * name and starts each remaining download that is enabled, not yet started and not yet downloaded.
 * Analytics events are reported at each stage.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.downloadad.api.options.AdDownloadEventConfig;
import com.ss.android.downloadad.api.options.DownloadOptions;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.downloadlib.addownload.model.OrderRecord;
import com.ss.android.downloadlib.event.EventReporter;
import com.ss.android.downloadlib.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDownloadManager {
    private OrderDownloadManager() {
        // Maps the POST order type to the batch query endpoint from the "ad_order_api" setting,
        // falling back to a built-in default URL.
        apiUrls.put("", GlobalInfo.getDownloadSettings().optString("ad_order_api", "https://apps.oceanengine.com/booking/detail"));
    }

    /**
     * Number of requests still in flight. The caller must set it before sending anything, and
     * onRequestDone decrements it; reaching zero triggers processPendingOrders.
     */
    final AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Orders whose response status was 1, collected across all responses and consumed by
     * processPendingOrders. It is wrapped as a synchronized list because HTTP callbacks add to it.
     */
    private final List<OrderItem> pendingOrders = Collections.synchronizedList(new ArrayList<OrderItem>());
    /**
     * Records keyed by type plus order id, the same key sendGetRequest builds and the key used in
     * the preferences file.
     */
    final Map<String, OrderRecord> orderCache = new ConcurrentHashMap<>();
    private final Map<String, String> apiUrls = new HashMap<>();

    /**
     * One outgoing query. key is the comma-joined id list for a POST or the single order id for a
     * GET, and type selects how the response is handled.
     */
    static class OrderRequest {
        String key;
        String type;
        String url;
        Map<String, Object> params;

        public OrderRequest(String key, String type, String url, Map<String, Object> params) {
            this.key = key;
            this.type = type;
            this.url = url;
            this.params = params;
        }
    }

    /**
     * Joins the ids of due POST-type records into one comma-separated list. Each id is inserted at
     * the front with a leading comma, so records A then B give ",B,A", and substring(1) yields
     * "B,A".
     */
    List<OrderRequest> buildPostRequests(Map<String, OrderRecord> records) {
        long currentTime = System.currentTimeMillis();
        StringBuilder orderIds = new StringBuilder();
        // Build order ids.
        for (OrderRecord record : records.values()) {
            if (!"".equals(record.type)) continue;
            // A record is not due while lastQueryTime + queryInterval is in the future. For
            // example, last query 1000 and interval 500 skip the record at 1400 and include it at
            // 1500.
            if (record.lastQueryTime + record.queryInterval > currentTime) continue;
            orderIds.insert(0, record.orderId).insert(0, ',');
        }

        List<OrderRequest> postRequests = new ArrayList<>();
        // With no due record the builder is empty, so an empty list is returned. A single empty id
        // leaves just ",", which is also treated as nothing to send.
        if (orderIds.length() <= 1) return postRequests;

        Map<String, Object> params = new HashMap<>();
        String ids = orderIds.substring(1);
        params.put("did", GlobalInfo.getDeviceInfoProvider().getDeviceId());
        params.put("order_ids", ids);
        // All due ids go in one request, sent to the URL set up in the constructor along with the
        // device id.
        postRequests.add(new OrderRequest(ids, "", apiUrls.get(""), params));
        return postRequests;
    }

    /**
     * Builds one request per due "game" record, each sent to that record's own queryUrl with its
     * single order id.
     */
    List<OrderRequest> buildGetRequests(Map<String, OrderRecord> records) {
        long currentTime = System.currentTimeMillis();
        List<OrderRequest> getRequests = new ArrayList<>();
        // Build get requests.
        for (OrderRecord record : records.values()) {
            if (!"game".equals(record.type)) continue;
            if (record.lastQueryTime + record.queryInterval > currentTime) continue;
            Map<String, Object> params = new HashMap<>();
            params.put("order_ids", record.orderId);
            getRequests.add(new OrderRequest(record.orderId, "game", record.queryUrl, params));
        }
        return getRequests;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization guarantees that happens once.
     */
    private static class InstanceHolder {
        private static OrderDownloadManager instance = new OrderDownloadManager();
    }

    public static OrderDownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    void sendPostRequest(final OrderRequest request) {
        // onRequestDone runs after success, after a JSON parse failure and after an error, so
        // every request decrements pendingCount exactly once. No record is passed, so failures of
        // the batch produce no query-result event.
        GlobalInfo.getHttpClient().execute("POST", request.url, request.params, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    handleResponse(request.type, new JSONObject(response), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRequestDone();
            }

            @Override
            public void onError(Throwable e) {
                onRequestDone();
            }
        });

    }

    void sendGetRequest(final OrderRequest request) {
        // For a GET the key is a single order id, so type + key matches the cache key. The record
        // is captured so the query, its result and any failure are reported against it.
        final OrderRecord record = orderCache.get(request.type + request.key);
        reportRecordEvent(record, "order_download_query", null);
        GlobalInfo.getHttpClient().execute("GET", request.url, request.params, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    handleResponse(request.type, new JSONObject(response), record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRequestDone();
            }

            @Override
            public void onError(Throwable e) {
                // A transport error is reported with status -1, and a null throwable gives an
                // empty message. A bad response is reported as -2 in handleResponse.
                if (e != null) {
                    reportQueryFailure(record, -1, e.getMessage());
                } else {
                    reportQueryFailure(record, -1, "");
                }
                onRequestDone();
            }
        });
    }

    /**
     * optInt returns 0 when "code" is missing, so an absent code counts as success. Status 0
     * refreshes the cached record's interval and query time and persists it, status 1 queues the
     * order, and any other status deletes it from storage and cache.
     */
    private void handleResponse(String type, JSONObject response, OrderRecord record) {
        if (response.optInt("code") == 0 && !response.isNull("data")) {
            // If "data" is not an array, optJSONArray returns null, parseOrders catches the
            // resulting exception, and no order is processed.
            List<OrderItem> orders = parseOrders(type, response.optJSONArray("data"));
            SharedPreferences sharedPreferences = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (OrderItem order : orders) {
                if (order == null) continue;
                if ("game".equals(order.type)) {
                    reportQueryResult(order, order.status);
                }
                switch (order.status) {
                    case 0:
                        // Only orders already in the cache are refreshed. A status-0 order with no
                        // cached record changes nothing.
                        OrderRecord orderRecord = orderCache.get(order.getKey());
                        if (orderRecord != null) {
                            orderRecord.queryInterval = order.queryInterval;
                            orderRecord.lastQueryTime = System.currentTimeMillis();
                            editor.putString(order.getKey(), orderRecord.toString());
                        }
                        break;
                    case 1:
                        pendingOrders.add(order);
                        break;
                    default:
                        editor.remove(order.getKey());
                        orderCache.remove(order.getKey());
                        break;
                }
            }
            // All edits from one response are written together in a single apply.
            editor.apply();
        } else {
            reportQueryFailure(record, -2, "");
        }
    }

    /**
     * Parsing stops at the first entry that throws, keeping the items parsed before it.
     */
    private List<OrderItem> parseOrders(String type, JSONArray orders) {
        List<OrderItem> orderItems = new ArrayList<>();
        try {
            for (int i = 0; i < orders.length(); i++) {
                orderItems.add(OrderItem.parse(type, orders.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderItems;
    }

    /**
     * Looks the record up in the stored preferences by type + orderId and returns null when it is
     * absent. The stored value is turned into text with String.valueOf before parsing.
     */
    public static OrderRecord loadRecord(String type, String orderId) {
        SharedPreferences sharedPreferences = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        String key = type + orderId;
        Map<String, ?> all = sharedPreferences.getAll();
        if (all != null && all.containsKey(key)) {
            return OrderRecord.parse(String.valueOf(all.get(key)));
        }
        return null;
    }

    private void onRequestDone() {
        // If all requests are done, process completed orders.
        if (pendingCount.decrementAndGet() == 0) {
            try {
                processPendingOrders();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the list from the end, and i always points at its last element, because every
     * processed order is removed and i is decremented once per removed duplicate. Editor removals
     * are not visible in the preferences until apply at the end, so getRecordTime still finds
     * records removed earlier in this loop.
     */
    private void processPendingOrders() {
        SharedPreferences sharedPreferences = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int i = pendingOrders.size() - 1; i >= 0; i--) {
            int keepIndex = i;
            // 比较当前与其他下单重复
            String packageName = pendingOrders.get(i).downloadModel.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                // Orders sharing a non-empty package name are deduplicated only when both have a
                // nonzero record time. The one recorded earlier is kept, and on a tie the one at
                // the higher index is kept. For example, [A time 200, B time 100] with i=1: A is
                // not earlier, so A at index 0 is removed, reported with 5, and keepIndex drops to
                // 0, still pointing at B.
                for (int j = i - 1; j >= 0; j--) {
                    String otherPackageName = pendingOrders.get(j).downloadModel.getPackageName();
                    if (!TextUtils.isEmpty(otherPackageName) && otherPackageName.equals(packageName)
                            && getRecordTime(pendingOrders.get(j)) != 0 && getRecordTime(pendingOrders.get(keepIndex)) != 0) {
                        int removeIndex = keepIndex;
                        if (getRecordTime(pendingOrders.get(j)) < getRecordTime(pendingOrders.get(keepIndex))) {
                            keepIndex = j;
                        } else {
                            removeIndex = j;
                            // Removing index j, which lies below keepIndex, shifts the kept order
                            // down by one.
                            keepIndex--;
                        }
                        OrderItem duplicate = pendingOrders.get(removeIndex);
                        reportCheckResult(duplicate, 5);
                        editor.remove(duplicate.getKey());
                        orderCache.remove(duplicate.getKey());
                        pendingOrders.remove(removeIndex);
                        i--;
                    }
                }
            }

            // The kept order is always deleted from storage, cache and list whatever its status,
            // so each ready order is acted on once.
            final OrderItem order = pendingOrders.get(keepIndex);
            editor.remove(order.getKey());
            orderCache.remove(order.getKey());
            pendingOrders.remove(keepIndex);
            int status = getOrderStatus(order);
            if (status == 1) {
                // The download is bound and started on the main-thread handler, and only when
                // getOrderStatus returns 1.
                DownloadMainThreadExecutor.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TTDownloader.inst(GlobalInfo.getContext())
                                .bind(1, null, order.downloadModel); // Bind TTDownloader.
                        TTDownloader.inst(GlobalInfo.getContext())
                                .action(order.downloadModel.getDownloadUrl(), order.downloadModel.getId(), 2, order.eventConfig, null);
                    }
                });
            }
            reportCheckResult(order, status);
        }
        editor.apply();
    }

    /**
     * Checked in this order: disabled gives 4, already started gives 3, already downloaded gives
     * 2, otherwise 1 (start it). processPendingOrders uses 5 for dropped duplicates.
     */
    private int getOrderStatus(OrderItem order) {
        if (!order.enableDownload) {
            return 4;
        }
        if (TTDownloader.inst(GlobalInfo.getContext())
                .isStarted(order.downloadModel.getDownloadUrl())) {
            return 3;
        }
        if (DownloadUtils.isDownloaded(order.downloadModel)) {
            return 2;
        }
        return 1;
    }

    private void reportOrderEvent(OrderItem orderItem, String label, JSONObject extraJson) {
        if (orderItem == null || orderItem.downloadModel == null) {
            return;
        }
        // A new default DownloadOptions is built for each event.
        EventReporter.getInstance().sendEvent("order_download", label, extraJson, orderItem.downloadModel,
                orderItem.eventConfig, new DownloadOptions.DownloadOptionsBuilder().build());
    }

    //上报 record event
    private void reportRecordEvent(OrderRecord orderRecord, String label, JSONObject extraJson) {
        if (orderRecord == null || orderRecord.downloadModel == null) {
            return;
        }
        // A record carries no event config of its own, so one is built with order_download tags,
        // its stored click-start label and click events disabled.
        AdDownloadEventConfig config = new AdDownloadEventConfig.DownloadEventConfigBuilder()
                .setClickButtonTag("order_download").setClickItemTag("order_download")
                .setClickStartLabel(orderRecord.clickStartLabel)
                .setEnableClickEvent(false)
                .build();
        EventReporter.getInstance().sendEvent("order_download", label, extraJson, orderRecord.downloadModel, config,
                new DownloadOptions.DownloadOptionsBuilder().build());
    }

    private void reportQueryResult(OrderItem orderItem, int orderStatus) {
        try {
            JSONObject extraJson = new JSONObject();
            // JSON errors while building the extras are printed and the event is dropped.
            extraJson.putOpt("order_status", orderStatus);
            reportOrderEvent(orderItem, "order_download_query_result", extraJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportQueryFailure(OrderRecord orderRecord, int errorStatus, String errorMessage) {
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.putOpt("order_status", errorStatus);
            extraJson.putOpt("fail_msg", errorMessage);
            reportRecordEvent(orderRecord, "order_download_query_result", extraJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportCheckResult(OrderItem orderItem, int downloadStatus) {
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.putOpt("download_status", downloadStatus);
            reportOrderEvent(orderItem, "order_download_check", extraJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取记录时间, 无记录时返回 0
     */
    private long getRecordTime(OrderItem orderItem) {
        // Reads the persisted record rather than orderCache, so the time comes from storage even
        // after the cache entry is gone.
        OrderRecord record = loadRecord(orderItem.type, orderItem.orderId);
        long recordTime = 0;
        if (record != null) {
            recordTime = record.recordTime;
        }
        return recordTime;
    }
}
