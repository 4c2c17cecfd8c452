package com.ss.android.downloadlib;

import static com.ss.android.downloadlib.DownloadTestSupport.recordEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.addownload.model.OrderRecord;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServerStub;

/** initDownloader queries the stored orders: a ready one is downloaded (status 1), a downloaded one not (2). */
@RunWith(RobolectricTestRunner.class)
public class OrderDownloadTest {
    private static SdkServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkTest.server();
        server.route("/order/a.apk", "AAAA");
        server.route("/order/q1", response("1", 11, "a"));
        server.route("/order/q2", response("2", 12, "b"));
    }

    private static String response(String orderId, long id, String app) throws Exception {
        JSONObject item = new JSONObject().put("order_id", orderId).put("status", 1).put("id", id)
                .put("download_url", server.baseUrl() + "/order/" + app + ".apk").put("package_name", "com.order." + app);
        return new JSONObject().put("code", 0).put("data", new JSONArray().put(item)).toString();
    }

    private static OrderRecord record(String orderId, long id, String app) {
        OrderRecord record = new OrderRecord();
        record.type = "game";
        record.orderId = orderId;
        record.queryUrl = server.baseUrl() + "/order/q" + orderId;
        record.recordTime = 1000 + id;
        record.downloadModel = new SimpleDownloadModel.Builder().setId(id).setPackagName("com.order." + app)
                .setDownloadUrl(server.baseUrl() + "/order/" + app + ".apk").build();
        return record;
    }

    @Test
    public void readyOrderStartsItsDownloadAndADownloadedOneDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrderRecord a = record("1", 11, "a");
        OrderRecord b = record("2", 12, "b");
        SharedPreferences orders = app.getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        orders.edit().putString(a.getKey(), a.toString()).putString(b.getKey(), b.toString()).commit();
        File fileB = DownloadUtils.getDownloadFile(app, b.downloadModel);
        fileB.getParentFile().mkdirs();
        Files.write(fileB.toPath(), "BBBB".getBytes());

        CountDownLatch hold = new CountDownLatch(1);
        TTDownloader.EXECUTOR.execute(() -> PauseResumeTest.await(hold));
        OpenAdDownloadManager.getInstance(app);
        OpenAdDownloadManager.getInstanceReady();
        List<DownloadEventModel> events = recordEvents(app);
        hold.countDown();

        File fileA = DownloadUtils.getDownloadFile(app, a.downloadModel);
        SdkTest.idleUntil(() -> fileA.isFile(), 10000);
        assertEquals("AAAA", new String(Files.readAllBytes(fileA.toPath())));
        Map<Long, Integer> checks = new HashMap<>();
        for (DownloadEventModel event : events) {
            if (event.getLabel().equals("order_download_check")) {
                checks.put(event.getAdId(), event.getExtJson().getJSONObject("extra").getInt("download_status"));
            }
        }
        assertEquals(Integer.valueOf(1), checks.get(11L));
        assertEquals(Integer.valueOf(2), checks.get(12L));
        assertEquals(1, server.requests("/order/q1").size());
        assertTrue(server.requests("/order/b.apk").isEmpty());
        assertTrue(orders.getAll().isEmpty());
    }
}
