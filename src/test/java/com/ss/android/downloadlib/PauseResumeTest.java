/*
 * Covers pause and resume, a failed download, and unbinding. A local HTTP server sends the APK
 * slowly, so the test can pause while the download is running. When resumed, the download must
 * send a Range header starting at the size of the partial file, and must end with the full body on
 * disk and click_start, click_pause, click_continue, download_finish as its first events. Then a
 * 404 from the shared stub must be reported with fail_status 404. After unbinding, a retry that
 * succeeds must reach the event logger but not the unbound listener.
 */
package com.ss.android.downloadlib;

import static com.ss.android.downloadlib.DownloadTestSupport.labels;
import static com.ss.android.downloadlib.DownloadTestSupport.listener;
import static com.ss.android.downloadlib.DownloadTestSupport.manager;
import static com.ss.android.downloadlib.DownloadTestSupport.recordEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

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
    /**
     * 11 characters plus 20 × 10, so the body is 211 bytes.
     */
    private static final String BODY = "RESUME-APK-" + "abcdefghij".repeat(20);
    /**
     * A fresh request gets this many bytes at once, so the partial file reaches 100 bytes before
     * the slow trickle starts.
     */
    private static final int PART = 100;
    private static SdkServerStub server;

    @BeforeClass
    public static void startServer() {
        server = SdkTest.server();
    }

    @Test
    public void pausedDownloadResumesFromItsPartAndFailuresCarryTheirStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OpenAdDownloadManager manager = manager(app);
        List<DownloadEventModel> events = recordEvents(app);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The file comes slowly: a part, then a byte every 20 ms; a range request gets the rest at once.
        List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/apk/resume.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Keeps only the digits of the header, so "bytes=137-" becomes 137 and the body is
            // sent from offset 137. A missing header sends from 0.
            byte[] body = BODY.substring(range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""))).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // A fresh request sends 100 bytes, then the other 111 one every 20 ms, about 2.2 s
                // in all. A range request sends everything at once and skips the loop.
                int sent = range == null ? PART : body.length;
                out.write(body, 0, sent);
                for (; sent < body.length; sent++) {
                    out.flush();
                    Thread.sleep(20);
                    out.write(body[sent]);
                }
            } catch (IOException | InterruptedException cutOffByThePause) {
            }
        });
        // A cached pool lets the resume request be served while the paused request's handler may
        // still be sleeping.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        // Port 0 at creation lets the system choose a free port; the URL is built from the port
        // actually bound.
        String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/apk/resume.apk";
        List<String> states = new CopyOnWriteArrayList<>();
        manager.bindDownload(app, 8, url, "com.resume.game", "Resume", null, listener(states));
        // The target path depends only on the URL here, so a model with just the URL finds the
        // file the manager writes.
        File apk = DownloadUtils.getDownloadFile(app, new SimpleDownloadModel.Builder().setDownloadUrl(url).build());
        // The partial download lives beside the target with ".tmp" appended; its length is what
        // the resume must continue from.
        File part = new File(apk.getPath() + ".tmp");

        // Paused mid-download, while the worker's progress still waits for the main thread: the pause is shown last.
        manager.download(activity, 8, 1, 8, -1, "", "com.resume.game");
        // Polls every 10 ms, for up to about 10 s, until the first 100 bytes have landed.
        for (int i = 0; i < 1000 && part.length() < PART; i++) {
            Thread.sleep(10);
        }
        // The extra 100 ms lets a few trickled bytes arrive, so progress is still pending when the
        // pause comes.
        Thread.sleep(100);
        // The same call made while the task runs pauses it.
        manager.download(activity, 8, 1, 8, -1, "", "com.resume.game");
        // Blocks until an empty task submitted to TTDownloader.EXECUTOR has run, and only then
        // drains the main looper.
        TTDownloader.EXECUTOR.submit(() -> { }).get();
        SdkTest.idle();
        assertEquals(Arrays.asList("idle", "start", "active", "paused"), states.subList(0, 4));
        // Progress that was posted before the pause must not show up as "active" after "paused".
        assertFalse(states.subList(4, states.size()).contains("active"));
        // This size must appear as the start of the resume's Range header.
        long kept = part.length();

        // A third identical call resumes the paused task.
        manager.download(activity, 8, 1, 8, -1, "", "com.resume.game");
        SdkTest.idleUntil(() -> labels(events).contains("install_window_show"), 10000);
        slow.stop(0);
        assertEquals(BODY, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The first request had no Range header (String.valueOf(null) gives "null"); the resume
        // asks from the kept length onward.
        assertEquals(Arrays.asList("null", "bytes=" + kept + "-"), ranges);
        assertEquals(Arrays.asList("click_start", "click_pause", "click_continue", "download_finish"), labels(events).subList(0, 4));

        // A failure carries its status; unbound (by url, key 0 against bound key 9) the retry is not heard.
        String missing = server.baseUrl() + "/apk/missing.apk";
        List<String> failing = new CopyOnWriteArrayList<>();
        // The shared stub has no route for this path yet, so the first attempt fails with a 404.
        manager.bindDownload(app, 9, missing, "com.missing.game", "Missing", null, listener(failing));
        // Cleared so that the last event after the failure is the failure itself.
        events.clear();
        manager.download(activity, 9, 1, 9, -1, "", "com.missing.game");
        SdkTest.idleUntil(() -> failing.contains("failed"), 10000);
        DownloadEventModel failed = events.get(events.size() - 1);
        assertEquals("download_failed", failed.getLabel());
        // The HTTP status is nested under "extra" in the event's ext JSON.
        assertEquals(404, failed.getExtJson().getJSONObject("extra").getInt("fail_status"));
        // Unbinds by id 9 while the next download call uses the same id.
        manager.unbindDownload(9);
        // Now routed, so the retry succeeds.
        server.route("/apk/missing.apk", BODY);
        manager.download(activity, 9, 1, 9, -1, "", "com.missing.game");
        // Waits on the event log, because the unbound listener hears nothing more.
        SdkTest.idleUntil(() -> labels(events).contains("download_finish"), 10000);
        // The listener's list is unchanged, ending at "failed"; it got none of the retry's
        // callbacks.
        assertEquals(Arrays.asList("idle", "start", "active", "failed"), failing);
    }
}
