package com.ss.android.downloadlib;

import static com.ss.android.downloadlib.DownloadTestSupport.labels;
import static com.ss.android.downloadlib.DownloadTestSupport.listener;
import static com.ss.android.downloadlib.DownloadTestSupport.manager;
import static com.ss.android.downloadlib.DownloadTestSupport.recordEvents;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServerStub;

/** Pause / resume from the partial file, a failed download and its retry, unbind by url. */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
    private static final String BODY = "RESUME-APK-abcdefghij";
    private static SdkServerStub server;

    @BeforeClass
    public static void startServer() {
        server = SdkTest.server().route("/apk/resume.apk", BODY);
    }

    @Test
    public void pausedDownloadResumesFromItsPartAndFailuresCarryTheirStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OpenAdDownloadManager manager = manager(app);
        List<DownloadEventModel> events = recordEvents(app);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        String url = server.baseUrl() + "/apk/resume.apk";
        List<String> states = new CopyOnWriteArrayList<>();
        manager.bindDownload(app, 8, url, "com.resume.game", "Resume", null, listener(states));

        // Paused before the worker gets to it: nothing is fetched.
        CountDownLatch hold = new CountDownLatch(1);
        TTDownloader.EXECUTOR.execute(() -> DownloadTestSupport.await(hold));
        manager.download2(activity, 8, 1, 8, -1, "", "com.resume.game");
        manager.download2(activity, 8, 1, 8, -1, "", "com.resume.game");
        hold.countDown();
        TTDownloader.EXECUTOR.submit(() -> { }).get();
        assertEquals(Arrays.asList("idle", "start", "active", "paused"), states);
        File apk = DownloadUtils.getDownloadFile(app, new SimpleDownloadModel.Builder().setDownloadUrl(url).build());
        Files.write(new File(apk.getPath() + ".tmp").toPath(), BODY.substring(0, 4).getBytes(StandardCharsets.UTF_8));

        manager.download2(activity, 8, 1, 8, -1, "", "com.resume.game");
        SdkTest.idleUntil(() -> states.contains("finished"), 10000);
        assertEquals(BODY, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals("[bytes=4-]", String.valueOf(server.requests("/apk/resume.apk").get(0).headers.get("Range")));
        assertEquals(Arrays.asList("click_start", "click_pause", "click_continue", "download_finish"), labels(events).subList(0, 4));

        // A failure carries its status; unbound (by url, key 0 against bound key 9) the retry is not heard.
        String missing = server.baseUrl() + "/apk/missing.apk";
        List<String> failing = new CopyOnWriteArrayList<>();
        manager.bindDownload(app, 9, missing, "com.missing.game", "Missing", null, listener(failing));
        events.clear();
        manager.download2(activity, 9, 1, 9, -1, "", "com.missing.game");
        SdkTest.idleUntil(() -> failing.contains("failed"), 10000);
        DownloadEventModel failed = events.get(events.size() - 1);
        assertEquals("download_failed", failed.getLabel());
        assertEquals(404, failed.getExtJson().getJSONObject("extra").getInt("fail_status"));
        manager.unbindDownload(9);
        server.route("/apk/missing.apk", BODY);
        manager.download2(activity, 9, 1, 9, -1, "", "com.missing.game");
        SdkTest.idleUntil(() -> labels(events).contains("download_finish"), 10000);
        assertEquals(Arrays.asList("idle", "start", "active", "failed"), failing);
    }
}
