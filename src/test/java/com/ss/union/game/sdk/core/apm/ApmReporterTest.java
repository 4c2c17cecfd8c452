/*
 * Checks that an exception reported through LGSDKCore after the SDK has started shows up in
 * AppLog's recorded events. It must arrive as an lg_apm_exception event carrying the digest, the
 * message, an APM tag added beforehand, and the app id, channel and device id. The test first
 * waits for AppLog to have a device id, then adds the tag, reports, and scans the recorded events
 * for a match.
 */
package com.ss.union.game.sdk.core.apm;

import static org.junit.Assert.assertEquals;


import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApmReporterTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    /** The start-up permissions are granted, so the SDK's start goes on without an activity. */
    @Before
    public void grantStartPermissions() {
        SdkTest.grantStartPermissions();
    }

    @Test
    public void reportedExceptionReachesTheEventChannelWithTags() throws Exception {
        // The SDK's start sets up APM (InitManager.initChannelStats) and then learns the device ids.
        SdkTest.idleUntil(() -> !AppLog.getDid().isEmpty(), 20000);
        // The extra idle lets work still queued after the device id arrives run before the tag is
        // added and the report made.
        SdkTest.idle();

        LGSDKCore.addApmTags("scene", "battle");
        LGSDKCore.reportException("NullPointerException at Boss.attack", "boom");

        // Stays null if no lg_apm_exception event was recorded, in which case the first getString
        // call below throws.
        JSONObject params = null;
        for (AppLog.Event event : AppLog.getEvents()) {
            // A later match overwrites an earlier one, so the newest exception event is the one
            // checked.
            if ("lg_apm_exception".equals(event.name)) {
                params = event.params;
            }
        }
        assertEquals("NullPointerException at Boss.attack", params.getString("digest"));
        assertEquals("boom", params.getString("message"));
        // The tag added before the report appears as a plain key in the event params.
        assertEquals("battle", params.getString("scene"));
        assertEquals("100001", params.getString("app_id"));
        // "local" is the same channel value that ConfigManagerTest reads from the host's
        // resources.
        assertEquals("local", params.getString("channel"));
        // The did in the event must equal the id AppLog reports now.
        assertEquals(AppLog.getDid(), params.getString("did"));
    }
}
