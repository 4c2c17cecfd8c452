package com.ss.union.game.sdk.core.debug;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.union.game.sdk.SdkTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Debug on (the host's lg_debug_switch): after init the env check runs and the float entry shows. */
@RunWith(RobolectricTestRunner.class)
public class DebugEnvMonitorTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void afterInitEnvCheckRunsAndFloatEntryShows() {
        Activity game = DebugViews.startGame();
        SdkTest.waitInit();
        SdkTest.idleUntil(() -> DebugViews.floatView(game) != null, 5000);
        assertNotNull(DebugViews.floatView(game));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log ->
                log.tag.endsWith("EnvCheckDetector") && "env check passed".equals(log.msg)));
    }
}
