package com.ss.android.downloadlib;

import static com.ss.android.downloadlib.DownloadTestSupport.labels;
import static com.ss.android.downloadlib.DownloadTestSupport.listener;
import static com.ss.android.downloadlib.DownloadTestSupport.recordEvents;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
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

/** The promo button through OpenAdDownloadManager: download, install (asked by dialog), installed, open. */
@RunWith(RobolectricTestRunner.class)
public class TTDownloaderTest {
    private static final String PKG = "com.promo.game";
    private static final String BODY = "PROMO-APK-0123456789";
    private static String url;

    @BeforeClass
    public static void startServer() {
        url = SdkTest.server().route("/apk/promo.apk", BODY).baseUrl() + "/apk/promo.apk";
    }

    @Test
    public void buttonTakesThePromoFromDownloadToOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OpenAdDownloadManager.getInstance(app);
        OpenAdDownloadManager manager = OpenAdDownloadManager.getInstanceReady();
        List<DownloadEventModel> events = recordEvents(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> states = new CopyOnWriteArrayList<>();
        manager.bindDownload(app, 7, url, PKG, "Promo", null, listener(states));
        assertEquals(Arrays.asList("idle"), states);

        // Window dismissed: the finished APK is not installed at once, a dialog asks first.
        manager.setAutoInstallIntercept(app, false);
        manager.download2(activity, 7, 99, 7, -1, "", PKG);
        SdkTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        assertEquals(Arrays.asList("idle", "start", "active", "finished"), states);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTest.idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.altario.wzqzl.TTSSFileProvider", installer.getData().getAuthority());
        Robolectric.setupContentProvider(FileProvider.class, installer.getData().getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(installer.getData())) {
            assertEquals(BODY, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        SdkTest.idle();
        assertEquals("installed", states.get(states.size() - 1));

        manager.download2(activity, 7, 99, 7, -1, "", PKG);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(Arrays.asList("click_start", "download_finish", "install_window_show", "install_finish", "click_open"), labels(events));
        for (DownloadEventModel event : events) {
            assertEquals(7, event.getAdId());
            assertEquals(100001, event.getExtValue());
            assertEquals("click_button", event.getTag());
        }
    }
}
