/*
 * Checks when the ad and app config checkers produce their dumps. With the host's debug flag on,
 * AdConfigChecker dumps the ad settings read at init as "name : value" lines. With the flag forced
 * off through reflection, both checkers return an empty string unless dumpConfig is called with
 * true.
 */
package com.ss.union.game.sdk.core.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void configIsDumpedOnlyInDebugOrWhenAsked() throws Exception {
        SdkTest.grantStartPermissions();
        // Init has to finish first, because the dumped ad settings are the ones read at init.
        SdkTest.waitInit();
        // The host's lg_debug_switch is on: the ad settings read at init are dumped.
        String ads = new AdConfigChecker().dumpConfig(false);
        // Each field is one "name : value" line ending in \n; the last one has no trailing
        // newline, as endsWith shows.
        assertTrue(ads, ads.contains("sUseTextureView : true\n"));
        assertTrue(ads, ads.contains("sData : {}\nmKeywords : game\n"));
        assertTrue(ads, ads.endsWith("sDirectDownloadNetworkType : [4]"));

        // AppConfig holds the flag in a static field named debug, so null is passed as the target
        // when setting it.
        Field debug = ConfigManager.AppConfig.class.getDeclaredField("debug");
        debug.setAccessible(true);
        debug.set(null, false);
        try {
            assertEquals("", new AdConfigChecker().dumpConfig(false));
            assertEquals("", new ConfigChecker().dumpConfig(false));
            // Passing true forces the dump; it starts with the checker's name on its own line.
            String app = new ConfigChecker().dumpConfig(true);
            assertTrue(app, app.startsWith("ConfigChecker\n"));
            assertTrue(app, app.contains("mAppName : Example Game\n"));
            assertTrue(app, app.contains("mIsDebug : false\n"));
        } finally {
            // Restored in finally so later tests in the same process see debug on again, even if
            // an assert above fails.
            debug.set(null, true);
        }
    }
}
