/*
 * Checks that splash loading follows the experiment config the test server returns: with group B1
 * enabled, two loads in a row give one ad and then a -3002 error. The same Recorder takes both
 * loads, so its ads and events lists together show which load succeeded.
 */
package com.ss.union.game.sdk.core.ad;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoadTest {

    @BeforeClass
    public static void startServer() {
        // Experiment group B1: a splash ad on the first chance of the day only.
        SdkTest.server().route("/gsdk/game/config", "{\"code\":0,\"data\":{\"splash_ad\":{\"group\":\"B1\",\"enable\":1}}}");
    }

    @Test
    public void splashLoadFollowsTheExperiment() {
        SdkTest.grantStartPermissions();
        SdkTest.waitInit();
        Recorder game = new Recorder();
        AdSlot slot = new AdSlot.Builder().setCodeId("splash").build();
        LGSDKCore.getAdService().loadSplashAd(RuntimeEnvironment.getApplication(), slot, game, 3000);
        SdkTest.idle();
        LGSDKCore.getAdService().loadSplashAd(RuntimeEnvironment.getApplication(), slot, game, 3000);
        SdkTest.idle();
        // The first load supplies the only ad; the second is refused with -3002, and that is the
        // only recorded event.
        assertEquals(1, game.ads.size());
        assertEquals(Collections.singletonList("error -3002 splash ad not allowed now"), game.events);
    }
}
