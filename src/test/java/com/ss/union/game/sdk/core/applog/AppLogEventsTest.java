/*
 * Drives AppLogManager's event and header calls and checks the state AppLog records. A v3 event
 * whose params string is JSON is recorded with the parsed values, while one whose params are not
 * JSON produces no event. Updating user info, and then device-adult info, each rewrite the
 * JSONObject held under lgsdk_header in AppLog's header map.
 */
package com.ss.union.game.sdk.core.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLogEventsTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void v3EventsAdultHeaderAndVersion() throws Exception {
        AppLogManager.getInstance().onEventV3("lg_test_event", "{\"level\":3}");
        // A params string that does not parse as JSON must not produce any event under this name.
        AppLogManager.getInstance().onEventV3("lg_bad_event", "not json");
        AppLog.Event last = null;
        for (AppLog.Event event : AppLog.getEvents()) {
            assertFalse("lg_bad_event".equals(event.name));
            // If the name matches more than once, the last match is kept; if there is no match,
            // last stays null and the getInt below throws.
            if ("lg_test_event".equals(event.name)) {
                last = event;
            }
        }
        assertEquals(3, last.params.getInt("level"));

        // With adult set to true, is_adult is written as 1, and open_id and local_app_id are
        // placed in the header.
        AppLogManager.getInstance().updateUserInfo("open-1", "nick", true, "100001");
        JSONObject header = (JSONObject) AppLog.getHeaderInfo().get("lgsdk_header");
        assertEquals("open-1", header.getString("open_id"));
        assertEquals(1, header.getInt("is_adult"));
        assertEquals("100001", header.getString("local_app_id"));

        // The device-only call replaces the header: is_adult becomes 0 and the open_id from the
        // user call is gone.
        AppLogManager.getInstance().updateDeviceAdultInfo(false, "100001");
        header = (JSONObject) AppLog.getHeaderInfo().get("lgsdk_header");
        assertEquals(0, header.getInt("is_adult"));
        assertNull(header.opt("open_id"));
    }
}
