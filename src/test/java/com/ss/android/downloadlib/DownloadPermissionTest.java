/*
 * Checks that a download cannot start until the user grants storage. The test binds ad id 10 to a
 * routed APK and starts the same action twice. The first time it answers the storage prompt with a
 * denial: the listener must record idle then failed, and the server must never see a request. The
 * second time it grants storage, and the download must run to finished. The answer helper drains
 * the main looper, finds the write-storage request among the activities started for a result, and
 * feeds the reply back to the activity.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Storage not held: the engine asks the SDK's checker; denied fails the task unfetched, granted starts it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPermissionTest {
    /**
     * Compared with Arrays.equals, so only a request for exactly this one permission counts as the
     * storage prompt.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String url;

    @BeforeClass
    public static void startServer() {
        // route returns the stub, so its base address and the routed path together give the full
        // download URL.
        url = SdkTest.server().route("/apk/perm.apk", "PERM").baseUrl() + "/apk/perm.apk";
    }

    @Test
    public void deniedStorageFailsTheTaskAndGrantedStartsIt() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> states = new CopyOnWriteArrayList<>();
        OpenAdDownloadManager.getInstance(app);
        // Binding alone makes the listener record "idle", which is why both expected lists begin
        // with it.
        OpenAdDownloadManager.getInstanceReady().bindDownload(app, 10, url, "com.perm.game", "Perm", null, DownloadTestSupport.listener(states));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Both rounds make this identical call; the only difference between them is the answer
        // given to the prompt.
        TTDownloader.inst(app).action(url, 10, 2, null, null);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList("idle", "failed"), states);
        // No request reached the server, so the denial failed the task before any fetch.
        assertEquals(0, SdkTest.server().requests("/apk/perm.apk").size());

        TTDownloader.inst(app).action(url, 10, 2, null, null);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        SdkTest.idleUntil(() -> states.contains("finished"), 10000);
        // The retry appends to the same list, so the first round's idle and failed entries stay in
        // front.
        assertEquals(Arrays.asList("idle", "failed", "start", "active", "finished"), states);
    }

    /** Skips init's own permission requests. */
    private static void answer(Activity activity, int result) {
        SdkTest.idle();
        ShadowActivity.IntentForResult request;
        // Takes started-for-result activities in order until one asks for WRITE alone, discarding
        // any earlier request.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!Arrays.equals(WRITE, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        // The reply has the shape of a platform permission result: the names plus a results array
        // with one entry per name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, WRITE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        // Drains the looper again so the callback the reply triggers runs before the caller checks
        // its assertions.
        SdkTest.idle();
    }
}
