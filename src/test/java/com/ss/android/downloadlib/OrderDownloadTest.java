/*
 * Checks the stored orders that the manager looks at when it starts. Two order records, a and b,
 * are written to the "sp_order_download" preferences, and b's target file already exists on disk.
 * Starting the manager makes it query each record's queryUrl. The stub answers both queries with
 * the same status and a download URL. The test expects a's APK to be fetched and written, b's
 * query to be made once with no fetch of its APK, and the preferences to be empty afterwards.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.downloadlib.addownload.model.OrderRecord;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;

import java.io.File;
import java.nio.file.Files;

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
        // Only a's APK is routed; any request for b.apk would still appear in the stub's request
        // log, and the test checks that none arrives.
        server = SdkTest.server().route("/order/a.apk", "AAAA");
        for (String app : new String[]{"a", "b"}) {
            // Both answers are built the same way with status 1; only the app letter changes the
            // order id, package and URL.
            JSONObject item = new JSONObject().put("order_id", app).put("status", 1).put("package_name", "com.order." + app)
                    .put("download_url", server.baseUrl() + "/order/" + app + ".apk");
            // Each query answer has code 0 and a data array holding one item.
            server.route("/order/q" + app, new JSONObject().put("code", 0).put("data", new JSONArray().put(item)).toString());
        }
    }

    private static OrderRecord record(String app) {
        OrderRecord record = new OrderRecord();
        record.type = "game";
        record.orderId = app;
        record.queryUrl = server.baseUrl() + "/order/q" + app;
        // The package and URL match the query answer, so the record and the answer name the same
        // download.
        record.downloadModel = new SimpleDownloadModel.Builder().setPackagName("com.order." + app)
                .setDownloadUrl(server.baseUrl() + "/order/" + app + ".apk").build();
        return record;
    }

    @Test
    public void readyOrderStartsItsDownloadAndADownloadedOneDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrderRecord a = record("a");
        OrderRecord b = record("b");
        SharedPreferences orders = app.getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        // Stored under getKey() with toString() as the value, and committed synchronously so both
        // records exist before the manager starts.
        orders.edit().putString(a.getKey(), a.toString()).putString(b.getKey(), b.toString()).commit();
        // b's target file is written ahead of time, so b already has a downloaded file.
        File fileB = DownloadUtils.getDownloadFile(app, b.downloadModel);
        fileB.getParentFile().mkdirs();
        Files.write(fileB.toPath(), "BBBB".getBytes());

        // Nothing calls an order check directly; creating and readying the manager is what starts
        // it.
        OpenAdDownloadManager.getInstance(app);
        OpenAdDownloadManager.getInstanceReady();
        File fileA = DownloadUtils.getDownloadFile(app, a.downloadModel);
        // a's download runs on its own, so the test polls for its file for up to 10 s.
        SdkTest.idleUntil(() -> fileA.isFile(), 10000);
        assertEquals("AAAA", new String(Files.readAllBytes(fileA.toPath())));
        assertEquals(1, server.requests("/order/qb").size());
        assertTrue(server.requests("/order/b.apk").isEmpty());
        // Both records are gone, including b's, even though b was not downloaded.
        assertTrue(orders.getAll().isEmpty());
    }
}
