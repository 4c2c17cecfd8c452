/*
 * Checks showing and dismissing the cross-promotion float window. A show call before SDK init does
 * nothing. After init and the video downloads, showing creates one window with the server's button
 * text, raises the item's show count and logs a show event. A second show reuses the same window
 * without counting again. Tapping starts a download, and dismissing removes the window and logs a
 * show event with ext_value 0. After that, an install dialog appears, and its positive button
 * starts an ACTION_VIEW activity.
 */
package com.ss.union.game.sdk.core.CrossPromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.CrossPromotion.floatwindow.FloatWindowManager;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionShowTest {

    @BeforeClass
    public static void serve() {
        PromoServer.start();
    }

    @Test
    public void showIgnoredBeforeInitThenShownCountedAndDismissed() {
        // Device setup comes before init, so storage and permissions are ready when the SDK starts
        // its work.
        PromoServer.device();
        assertFalse(LGSDKCore.isSdkInitSuccess());
        // The activity is only built, never set up, and init has not succeeded, so the call must
        // leave no default window.
        LGSDKCore.showCrossPromotion(Robolectric.buildActivity(Activity.class).get(), 10, 10);
        assertNull(FloatWindowManager.getDefaultWindow());

        SdkTest.waitInit();
        PromoServer.waitVideos();
        // Reads the item that is next to be shown, before showing. The window is expected to show
        // the same item, since the counts below are checked under its rec id.
        CrossPromotionItem item = PromoServer.dao().getNextPromotion();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGSDKCore.showCrossPromotion(activity, 10, 10);
        SdkTest.idle();

        View view = FloatWindowManager.getDefaultWindow().getView();
        assertTrue(view.isAttachedToWindow());
        TextView button = view.findViewById(ResourceUtils.getIdByName("tv_game_download"));
        // "Play" is the button_text that PromoServer's list returns.
        assertEquals("Play", button.getText().toString());
        assertEquals(1, PromoServer.column(item.getRecId(), "show_count"));
        // The show event carries ext_value 1 when shown. The dismiss at the end logs 0 for the
        // same item.
        assertEquals(1, PromoServer.lastEvent("show", item.getRecId()).optInt("ext_value"));
        assertEquals("video_window", PromoServer.lastEvent("show", item.getRecId()).optString("position"));

        // a second show keeps the one window
        LGSDKCore.showCrossPromotion(activity, 10, 10);
        assertEquals(view, FloatWindowManager.getDefaultWindow().getView());
        // The repeated show leaves show_count at 1.
        assertEquals(1, PromoServer.column(item.getRecId(), "show_count"));

        // dismissed during the download that the first window of the session started: a dialog asks to install
        view.performClick();
        LGSDKCore.dismissCrossPromotion();
        SdkTest.idle();
        assertNull(FloatWindowManager.getDefaultWindow());
        assertFalse(view.isAttachedToWindow());
        assertEquals(0, PromoServer.lastEvent("show", item.getRecId()).optInt("ext_value"));
        // Waits up to 15000 ms for the download to finish and the dialog to appear.
        SdkTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("安装"));
        // The positive button hands the APK to an activity started with ACTION_VIEW.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTest.idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
