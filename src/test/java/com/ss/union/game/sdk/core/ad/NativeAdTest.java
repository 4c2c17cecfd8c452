/*
 * Loads two native ads after init and checks what reaches the game through LGNativeAd: title,
 * interaction type per ad, image size, filter words and the media extra data from the slot. It
 * then picks a dislike reason, registers click views on a container and moves the download through
 * its states, and closing hides the container. All callbacks go to one Recorder, so the final list
 * checks their order across dislike, interaction and download.
 */
package com.ss.union.game.sdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.ad.type.LGBaseAd;
import com.ss.union.game.sdk.core.ad.type.LGNativeAd;
import com.ss.union.game.sdk.core.ad.views.LGAdDislike;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void nativeAdsCarryTheSlotAndReportDislikeClicksAndDownloads() {
        SdkTest.grantStartPermissions();
        SdkTest.waitInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder game = new Recorder();
        // Two ads are requested: the first is expected to use download interaction and the second
        // a landing page, and the image width of 640 asserted below matches the accepted width
        // given here.
        AdSlot slot = new AdSlot.Builder().setCodeId("native").setAdCount(2).setImageAcceptedSize(640, 320).build();
        LGSDKCore.getAdService().loadNativeAd(activity, slot, game);
        SdkTest.idle();
        LGNativeAd ad = game.ad(0);
        assertEquals("Ad native-1", ad.getTitle());
        assertEquals(LGBaseAd.InteractionType.DOWNLOAD, ad.getInteractionType());
        assertEquals(LGBaseAd.InteractionType.LANDING_PAGE, game.<LGNativeAd>ad(1).getInteractionType());
        assertFalse(ad.getVideoCoverImage().isValid());
        assertEquals(640, ad.getImageList().get(0).getWidth());
        assertEquals(3, ad.getFilterWords().size());
        // AdSlotProcessor gave the slot the app's ad data and keywords (lg_ad_data, lg_ad_keywords).
        assertEquals("{}", ad.getMediaExtraInfo().get("user_data"));
        assertEquals("game", ad.getMediaExtraInfo().get("keywords"));

        LGAdDislike dislike = ad.getDislikeDialog(activity);
        dislike.setDislikeInteractionCallback(game);
        dislike.showDislikeDialog();
        // Clicking item 0 of the dislike list records "selected 0 Not interested", right after the
        // "dislike" line from the dialog's onShow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        FrameLayout container = new FrameLayout(activity);
        View title = new View(activity);
        View button = new View(activity);
        View close = new View(activity);
        ad.setDownloadCallback(game);
        // The title view goes in the click list and the button view in the creative list, so
        // clicking them is expected to record "click" and "creative" lines for this ad.
        ad.registerViewForInteraction(container, Collections.singletonList(title), Collections.singletonList(button), close, game);
        SdkTest.idle();
        title.performClick();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms of looper time, changing the download status and then cancelling is
        // expected to record "paused 1/4" and then "idle", the last two events.
        ad.getDownloadStatusController().changeDownloadStatus();
        ad.getDownloadStatusController().cancelDownload();
        close.performClick();
        // Clicking the view given as the close view hides the registered container.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Arrays.asList("dislike", "selected 0 Not interested", "idle", "show Ad native-1", "click Ad native-1",
                "active 0/4", "creative Ad native-1", "active 1/4", "paused 1/4", "idle"), game.events);
    }
}
