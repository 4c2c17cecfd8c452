/*
 * Covers the express ad path through the ad service: a load before init fails at once with -204, a
 * load without a code id fails with 40004, and a full slot returns two ads. Showing one of them
 * renders it and adds its view to the activity's content frame at the slot's size converted from
 * dp to pixels; a dislike choice then takes the view off its parent. The shown Recorder is both
 * the interaction listener and the dislike callback, so one list checks render, show, click and
 * dislike in order.
 */
package com.ss.union.game.sdk.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void loadsAfterInitAndShowsOverTheContentUntilDisliked() {
        SdkTest.grantStartPermissions();
        LGAdService service = LGSDKCore.getAdService();
        AdSlot slot = new AdSlot.Builder().setCodeId("express").setAdCount(2).setExpressViewAcceptedSize(300, 150).build();
        Recorder beforeInit = new Recorder();
        service.loadNativeExpressAd(RuntimeEnvironment.getApplication(), slot, beforeInit);
        // This error is recorded before any looper idling, so the failure is reported at the call
        // itself.
        assertEquals(Collections.singletonList("error -204 SDK还未初始化完成"), beforeInit.events);

        SdkTest.waitInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder noCodeId = new Recorder();
        service.loadNativeExpressAd(activity, new AdSlot.Builder().build(), noCodeId);
        Recorder loaded = new Recorder();
        service.loadNativeExpressAd(activity, slot, loaded);
        SdkTest.idle();
        // The stand-in's errors carry no message: the game gets "".
        assertEquals(Collections.singletonList("error 40004 "), noCodeId.events);
        assertEquals(2, loaded.ads.size());

        Recorder shown = new Recorder();
        service.showNativeExpressAd(activity, loaded.<TTNativeExpressAd>ad(0), shown, shown);
        SdkTest.idle();
        View view = shown.rendered;
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        // dip2Px converts the 300 by 150 dp given to setExpressViewAcceptedSize, while the render
        // callback reports the unconverted 300.0x150.0.
        assertEquals(UIUtils.dip2Px(300), view.getLayoutParams().width);
        assertEquals(UIUtils.dip2Px(150), view.getLayoutParams().height);

        view.performClick();
        view.findViewWithTag("dislike").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Choosing dislike item 1 takes the rendered view out of the content frame, so its parent
        // is null.
        assertNull(view.getParent());
        assertEquals(Arrays.asList("render 300.0x150.0", "show", "click", "dislike", "selected 1 Seen it too often"), shown.events);
    }
}
