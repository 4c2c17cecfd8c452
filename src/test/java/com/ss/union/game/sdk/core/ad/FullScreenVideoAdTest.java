/*
 * Checks a full-screen video ad from load to close against the test server: a load before init
 * fails, a load after init yields an ad, and the shown ad, with its download bar turned off, is
 * skipped and then closed. One Recorder is the load listener, the interaction callback and the
 * download callback at once, so its single events list holds every callback in the order it
 * arrived.
 */
package com.ss.union.game.sdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.ad.type.LGFullScreenVideoAd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void skippedFullScreenVideoReportsSkipAndCloseButNoCompletion() {
        LGAdService service = LGSDKCore.getAdService();
        Recorder game = new Recorder();
        AdSlot slot = new AdSlot.Builder().setCodeId("full").build();
        // Before anything runs the main looper, so init can't have finished yet.
        service.loadFullScreenVideoAd(RuntimeEnvironment.getApplication(), slot, game);
        SdkTest.grantStartPermissions();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTest.waitInit();
        // Only this second load, made after waitInit, delivers an ad, so index 0 of game.ads is
        // this ad; the earlier load only recorded its -204 error.
        service.loadFullScreenVideoAd(activity, slot, game);
        SdkTest.idle();

        LGFullScreenVideoAd ad = game.ad(0);
        ad.setInteractionCallback(game);
        ad.setDownloadCallback(game);
        ad.setShowDownLoadBar(false);
        // With setShowDownLoadBar(false) given before the show, the dialog's view tagged
        // download_bar is expected to be GONE.
        ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scene");

        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, shown.findViewWithTag("download_bar").getVisibility());
        shown.findViewWithTag("skip").performClick();
        shown.findViewWithTag("close").performClick();
        // Six seconds of looper time let any delayed callback run; the expected list still has no
        // "complete", so a skipped video must not report completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The "idle" entry comes from the recorder's onIdle and sits between the load error and
        // "show".
        assertEquals(Arrays.asList("error -204 SDK还未初始化完成", "idle", "show", "skip", "close"), game.events);
    }
}
