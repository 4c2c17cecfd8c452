package com.ss.union.game.sdk.core.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLogManagerTest {

    @BeforeClass
    public static void startServer() {
        SdkTest.server();
    }

    @Test
    public void sdkStartDeliversIdsAndOaidOnceAndKeepsThem() {
        final List<String> ids = new ArrayList<>();
        final List<String> oaids = new ArrayList<>();
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                ids.add(did + "/" + iid);
            }
        });
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
                oaids.add(oaid);
            }
        });
        SdkTest.idleUntil(() -> !ids.isEmpty() && !oaids.isEmpty(), 20000);
        SdkTest.idle();

        assertEquals(1, ids.size());
        assertEquals(1, oaids.size());
        String did = AppLogManager.getInstance().getDid();
        assertTrue(did.matches("\\d{16}"));
        assertEquals(did + "/" + AppLogManager.getInstance().getIid(), ids.get(0));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(did, context.getSharedPreferences("applog_stand_in", 0).getString("did", null));

        // A listener that comes after the ids are known is answered at once.
        final List<String> late = new ArrayList<>();
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String d, String i) {
                late.add(d);
            }
        });
        assertEquals(1, late.size());
    }

    @Test
    public void v3EventsAdultHeaderAndVersion() throws Exception {
        AppLogManager.getInstance().onEventV3("lg_test_event", "{\"level\":3}");
        AppLogManager.getInstance().onEventV3("lg_bad_event", "not json");
        AppLog.Event last = null;
        for (AppLog.Event event : AppLog.getEvents()) {
            assertFalse("lg_bad_event".equals(event.name));
            if ("lg_test_event".equals(event.name)) {
                last = event;
            }
        }
        assertEquals(3, last.params.getInt("level"));

        AppLogManager.getInstance().updateUserInfo("open-1", "nick", true, "100001");
        JSONObject header = (JSONObject) AppLog.getHeaderInfo().get("lgsdk_header");
        assertEquals("open-1", header.getString("open_id"));
        assertEquals(1, header.getInt("is_adult"));
        assertEquals("100001", header.getString("local_app_id"));

        AppLogManager.getInstance().updateDeviceAdultInfo(false, "100001");
        header = (JSONObject) AppLog.getHeaderInfo().get("lgsdk_header");
        assertEquals(0, header.getInt("is_adult"));
        assertNull(header.opt("open_id"));

        assertEquals("5.5.6", AppLogManager.getInstance().getVersion());
    }
}
