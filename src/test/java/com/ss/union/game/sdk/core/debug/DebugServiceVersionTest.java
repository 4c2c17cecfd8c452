/*
 * Checks that the debug service's version page is ignored when requested before init. Requested
 * after init, it must open as an SdkVersionFragment showing the SDK and AppLog versions.
 * getSdkVersion must join the SDK version code with the ad service's version.
 */
package com.ss.union.game.sdk.core.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.debug.sdkVersion.SdkVersionFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version page opens only once init has succeeded; the version string. */
@RunWith(RobolectricTestRunner.class)
public class DebugServiceVersionTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void versionPageOnlyAfterInit() {
        IDebugService debug = LGSDKCore.getDebugService();
        // Before init: ignored (a page asked for now would open on the first activity).
        debug.showSdkVersion();
        Activity game = DebugViews.startGame().get();
        SdkTest.waitInit();
        // The request made before init left no version page on the new game screen.
        assertFalse(DebugViews.top(game) instanceof SdkVersionFragment);

        debug.showSdkVersion();
        // Idle lets the page's fragment transaction run before the top page is read.
        SdkTest.idle();
        Fragment page = DebugViews.top(game);
        assertTrue(page instanceof SdkVersionFragment);
        String text = DebugViews.text(page.getView(), "lg_sdk_version_tv_content");
        assertTrue(text, text.contains("SDK: 2.0.0.0 (2000)"));
        assertTrue(text, text.contains("AppLog: 5.5.6"));
        // Format is "<version code> - <ad service version>", e.g. "2000 - " followed by whatever
        // getSDKVersion returns.
        assertEquals("2000 - " + LGSDKCore.getAdService().getSDKVersion(), debug.getSdkVersion());
    }
}
