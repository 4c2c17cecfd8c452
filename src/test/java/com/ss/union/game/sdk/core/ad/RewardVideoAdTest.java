/*
 * Runs a reward video from load to install: the ad, loaded after init with a reward name and
 * amount, is shown, its download bar is clicked and the looper is advanced until download,
 * completion and reward have been reported, then the ad is closed. After that the service's exit
 * check offers the downloaded app: the negative button runs the exit callback, the positive one
 * installs the app, and the check then returns false. Exit calls go to a separate Recorder so they
 * stay out of the ad's event list.
 */
package com.ss.union.game.sdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.ad.type.LGBaseAd;
import com.ss.union.game.sdk.core.ad.type.LGRewardVideoAd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void rewardVideoIsShownVerifiedClosedAndItsAppAskedForOnExit() {
        SdkTest.grantStartPermissions();
        LGAdService service = LGSDKCore.getAdService();
        // The version has no init guard.
        assertEquals("2000 - 1.0.0", LGSDKCore.getDebugService().getSdkVersion());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder exits = new Recorder();

        SdkTest.waitInit();
        // Nothing downloaded yet: no dialog.
        assertFalse(service.tryShowInstallDialogWhenExit(activity, () -> exits.events.add("exit")));
        Recorder game = new Recorder();
        // The reward name "coin" and amount 5 given here come back through onRewardVerify as
        // "reward true 5 coin".
        service.loadRewardVideoAd(activity, new AdSlot.Builder().setCodeId("reward").setRewardName("coin").setRewardAmount(5).build(), game);
        SdkTest.idle();
        LGRewardVideoAd ad = game.ad(0);
        assertEquals(LGBaseAd.InteractionType.DOWNLOAD, ad.getInteractionType());
        ad.setInteractionCallback(game);
        ad.setDownloadCallback(game);
        ad.showRewardVideoAd(activity);

        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shown.findViewWithTag("download_bar").performClick();
        // Within these five seconds of looper time the download runs in quarters up to finished,
        // and the video completes and the reward is verified, all before close is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shown.findViewWithTag("close").performClick();
        assertEquals(Arrays.asList("idle", "show", "bar", "active 0/4", "active 1/4", "active 2/4", "active 3/4",
                "finished Ad reward-1", "complete", "reward true 5 coin", "close"), game.events);

        assertTrue(service.tryShowInstallDialogWhenExit(activity, () -> exits.events.add("exit")));
        // The negative button runs the exit callback once; the app is still not installed, so the
        // next check offers the dialog again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        SdkTest.idle();
        assertTrue(service.tryShowInstallDialogWhenExit(activity, () -> exits.events.add("exit")));
        // The positive button leads to installation: the last game event becomes "installed Ad
        // reward-1" and exits gets no second entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        SdkTest.idle();
        // Installed: nothing is left to ask about.
        assertFalse(service.tryShowInstallDialogWhenExit(activity, () -> exits.events.add("exit")));
        assertEquals(Arrays.asList("exit"), exits.events);
        assertEquals("installed Ad reward-1", game.events.get(game.events.size() - 1));
    }
}
