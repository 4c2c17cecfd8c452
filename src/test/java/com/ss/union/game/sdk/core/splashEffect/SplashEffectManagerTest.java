/*
 * Runs with a host application that forces the splash effect switch on, then checks that start
 * opens SplashEffectActivity first. It also checks that no InitManager exists while the splash
 * shows, and that one exists once main-looper time has moved on by SPLASH_DURATION_MS and the
 * activity is finishing.
 */
package com.ss.union.game.sdk.core.splashEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGApplication;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.init.InitManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = SplashEffectManagerTest.SplashHostApp.class)
public class SplashEffectManagerTest {

    /** A host whose lg_splash_effect_switch is on. */
    public static class SplashHostApp extends LGApplication {
        @Override
        public void onCreate() {
            GameSdkCoreInit.init(this);
            try {
                // splashEffectSwitch is a private static set by reflection after
                // GameSdkCoreInit.init and before super.onCreate, so the value is in place when
                // LGApplication's start runs.
                Field field = ConfigManager.AppConfig.class.getDeclaredField("splashEffectSwitch");
                field.setAccessible(true);
                field.set(null, true);
            } catch (ReflectiveOperationException e) {
                // A missing field breaks setup with an assertion error instead of letting the test
                // run with the switch off.
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void initStartsAfterTheSplashFinishes() {
        // The application's start has already queued the splash; its intent is used to build the
        // activity.
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashEffectActivity.class.getName(), splash.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SplashEffectActivity.class, splash).setup().get();
        SdkTest.idle();
        assertNull(InitManager.getInstance());

        // Moves the paused main looper's clock forward so that main-thread work delayed by up to
        // the splash duration runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashEffectManager.SPLASH_DURATION_MS));
        assertTrue(activity.isFinishing());
        assertNotNull(InitManager.getInstance());
    }
}
