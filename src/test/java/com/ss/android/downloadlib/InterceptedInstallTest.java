/*
 * Runs a promo download through the manager with auto-install intercepted. When the download
 * finishes, a dialog appears in place of the installer. Clicking its positive button starts an
 * activity whose data URI belongs to a file provider. The test registers that provider under the
 * URI's authority and reads the APK back through the content resolver, expecting the served body.
 * It also checks that exactly three events were logged, and that each carries the same ad id, ext
 * value and tag.
 */
package com.ss.android.downloadlib;

import static com.ss.android.downloadlib.DownloadTestSupport.labels;
import static com.ss.android.downloadlib.DownloadTestSupport.listener;
import static com.ss.android.downloadlib.DownloadTestSupport.manager;
import static com.ss.android.downloadlib.DownloadTestSupport.recordEvents;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Promo download through OpenAdDownloadManager while auto-install is intercepted: a dialog asks, the provider serves the APK. */
@RunWith(RobolectricTestRunner.class)
public class InterceptedInstallTest {
    /**
     * The bytes read back through the provider must equal this body, which shows the provider
     * serves the downloaded file itself.
     */
    private static final String BODY = "PROMO-APK-0123456789";
    private static String url;

    @BeforeClass
    public static void startServer() {
        url = SdkTest.server().route("/apk/promo.apk", BODY).baseUrl() + "/apk/promo.apk";
    }

    @Test
    public void interceptedInstallAsksAndHandsTheApkThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OpenAdDownloadManager manager = manager(app);
        List<DownloadEventModel> events = recordEvents(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> states = new CopyOnWriteArrayList<>();
        manager.bindDownload(app, 7, url, "com.promo.game", "Promo", null, listener(states));
        // Only binding has happened so far, so the sole callback is idle.
        assertEquals(Arrays.asList("idle"), states);

        // Window dismissed: the finished APK is not installed at once, a dialog asks first.
        manager.setAutoInstallIntercept(app, false);
        manager.download(activity, 7, 99, 7, -1, "", "com.promo.game");
        // Waits for the dialog rather than the finished state, because the dialog appears only
        // after the download finishes.
        SdkTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        // "active" appears once because the listener merges consecutive progress callbacks.
        assertEquals(Arrays.asList("idle", "start", "active", "finished"), states);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTest.idle();
        // Taken from the application's shadow, because the installer is started there rather than
        // on the activity.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("com.altario.wzqzl.TTSSFileProvider", installer.getData().getAuthority());
        // Registers the provider with Robolectric under the URI's authority, so that
        // openInputStream below can resolve the URI.
        Robolectric.setupContentProvider(FileProvider.class, installer.getData().getAuthority());
        // Not closed: closing a provider's file descriptor needs java.io opened to Robolectric.
        InputStream apk = app.getContentResolver().openInputStream(installer.getData());
        assertEquals(BODY, new String(apk.readAllBytes(), StandardCharsets.UTF_8));

        // These three labels, in this order, are the only events the engine logged for this flow.
        assertEquals(Arrays.asList("click_start", "download_finish", "install_window_show"), labels(events));
        for (DownloadEventModel event : events) {
            assertEquals(7, event.getAdId());
            assertEquals(100001, event.getExtValue());
            assertEquals("click_button", event.getTag());
        }
    }
}
