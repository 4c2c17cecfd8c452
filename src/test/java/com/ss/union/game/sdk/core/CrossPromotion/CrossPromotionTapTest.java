/*
 * Follows one promoted game from tap to launch. The first tap starts a download and changes the
 * button label. When the download finishes the APK goes to the installer, and a tap sends it
 * again. Installing the package by hand and broadcasting ACTION_PACKAGE_ADDED switches the label,
 * logs install_finish and removes the game's row. A last tap then launches the game's launcher
 * activity. Along the way, the DAO's click record, the database columns and the AppLog events are
 * checked, keyed by the item's rec id.
 */
package com.ss.union.game.sdk.core.CrossPromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager.AdClickRecord;
import com.ss.union.game.sdk.core.CrossPromotion.floatwindow.FloatWindowManager;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTapTest {

    @BeforeClass
    public static void serve() {
        PromoServer.start();
    }

    @Test
    public void tapDownloadsInstallsThenOpensTheGame() {
        PromoServer.device();
        Application app = RuntimeEnvironment.getApplication();
        SdkTest.waitInit();
        PromoServer.waitVideos();
        CrossPromotionItem item = PromoServer.dao().getNextPromotion();
        // rec_id is the key for both the cross_promotion row and the events' rec_id param.
        int recId = item.getRecId();
        LGSDKCore.showCrossPromotion(Robolectric.buildActivity(Activity.class).setup().get(), 10, 10);
        SdkTest.idle();
        View window = FloatWindowManager.getDefaultWindow().getView();
        final TextView button = window.findViewById(ResourceUtils.getIdByName("tv_game_download"));

        // The first tap starts the download, and the label then begins with 下载中.
        window.performClick();
        assertTrue(button.getText().toString().startsWith("下载中"));
        // The tap stores a click record for this rec id carrying the game id.
        AdClickRecord record = PromoServer.dao().getDownloadEvent(recId);
        assertEquals(item.getGameId(), record.gameId);
        // Waits up to 15000 ms for the label to become 安装.
        SdkTest.idleUntil(() -> "安装".equals(button.getText().toString()), 15000);
        assertEquals(3, PromoServer.column(recId, "start_download"));
        // the finished APK goes to the installer at once, and again on a tap
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        window.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        JSONObject start = PromoServer.lastEvent("click_start", recId);
        assertEquals("video_window", start.optString("position"));
        // ext_value carries the game id, which PromoServer sets to rec id plus 100. For rec id 11
        // that is 111.
        assertEquals(item.getGameId(), start.optLong("ext_value"));
        assertEquals(item.getPkgName(), start.optString("rec_package_name"));
        assertNotNull(PromoServer.lastEvent("download_finish", recId));
        assertNotNull(PromoServer.lastEvent("click_install", recId));
        // the downloader's plain click on the bound download is reported as click_item
        GlobalInfo.getDownloadEventLogger().onEvent(new DownloadEventModel("click_button", "click", recId, 100001, null));
        assertNotNull(PromoServer.lastEvent("click_item", recId));

        // The package must exist with a launcher activity before the broadcast, so that the last
        // tap can resolve a launch intent for it.
        installed(item.getPkgName());
        // The data URI uses the "package:" scheme followed by the package name, the form
        // ACTION_PACKAGE_ADDED broadcasts carry.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + item.getPkgName())));
        SdkTest.idle();
        // After the install the label changes to 打开.
        assertEquals("打开", button.getText().toString());
        assertNotNull(PromoServer.lastEvent("install_finish", recId));
        // installed: the game leaves the promotion list
        assertEquals(-1, PromoServer.column(recId, "rec_id"));

        window.performClick();
        // The started activity belongs to the game's package, resolved through the launcher filter
        // that installed adds.
        assertEquals(item.getPkgName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNotNull(PromoServer.lastEvent("click_open", recId));
    }

    /**
     * Registers the package in Robolectric's package manager with an activity named packageName +
     * ".Main" that has a MAIN/LAUNCHER filter. For com.example.promo11 that is
     * com.example.promo11.Main.
     */
    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
