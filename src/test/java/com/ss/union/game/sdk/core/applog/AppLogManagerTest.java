/*
 * Verifies that the SDK's start delivers the device id and install id, and the OAID, to listeners
 * registered on AppLogManager exactly once. The device id must be sixteen digits and must be
 * stored in shared preferences. A listener registered after the ids are known must be answered
 * during registration. Both listeners are registered before any idling so they are in place for
 * the first delivery; the test then idles until each list has an entry.
 */
package com.ss.union.game.sdk.core.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ss.union.game.sdk.SdkTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLogManagerTest {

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
    public void sdkStartDeliversIdsAndOaidOnceAndKeepsThem() {
        // Each callback appends here, so the size checks below count deliveries; a repeated
        // delivery would give size 2.
        final List<String> ids = new ArrayList<>();
        final List<String> oaids = new ArrayList<>();
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                // did and iid are joined as "did/iid" so one entry can be compared with both
                // getters afterwards.
                ids.add(did + "/" + iid);
            }
        });
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
                oaids.add(oaid);
            }
        });
        // Waits up to 20000 ms for both callbacks; the following idle drains later work, so a
        // second delivery would still be counted.
        SdkTest.idleUntil(() -> !ids.isEmpty() && !oaids.isEmpty(), 20000);
        SdkTest.idle();

        assertEquals(1, ids.size());
        assertEquals(1, oaids.size());
        String did = AppLogManager.getInstance().getDid();
        // Exactly sixteen digits, e.g. 1234567890123456; letters or another length fail.
        assertTrue(did.matches("\\d{16}"));
        assertEquals(did + "/" + AppLogManager.getInstance().getIid(), ids.get(0));
        Context context = RuntimeEnvironment.getApplication();
        // The did is persisted under the key "did" in private preferences, and must equal the
        // getter's value.
        assertEquals(did, context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE).getString("did", null));

        // A listener that comes after the ids are known is answered at once.
        final List<String> late = new ArrayList<>();
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String d, String i) {
                late.add(d);
            }
        });
        // No idle has run since registration, so the single entry shows the late listener was
        // called synchronously.
        assertEquals(1, late.size());
    }
}
