/*
 * Covers the SDK start run by the manifest's application: the init permission request is denied,
 * yet init succeeds. Init callbacks fire once whether they are added before or after success. The
 * steps that need device ids store the refreshed app id and the vapp user info, and put the
 * signed-in user's adult state in the log header. The class routes answer the app id refresh and
 * the vapp user info. A second test checks the service getters, and that triggerCrash throws with
 * ConfigInitializer.debug on but not with it off.
 */
package com.ss.union.game.sdk.core.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.applog.AppLog;
import signin.AccountSignIn;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.ad.AdServiceImpl;
import com.ss.union.game.sdk.core.ad.adapter.MediationAdService;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigInitializer;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.debug.DebugServiceImpl;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import sdkserver.SdkServerStub;

/** The start: the app from the manifest runs ApplicationInitializer and reaches init success. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationInitializerTest {
    private static SdkServerStub server;

    @BeforeClass
    public static void routes() {
        server = SdkTest.server();
        server.route(CoreUrls.Init.URL_INIT_UPDATE_APP_ID, "{\"message\":\"success\",\"data\":\"900001\"}");
        server.route("/gsdk/vapp/device_user_info", "{\"data\":{\"v_user\":\"u1\"}}");
    }

    /** Waits for the system permission dialog on the activity and answers all asked with result; returns them. */
    public static String[] answerPermissions(Activity activity, int result) {
        ShadowActivity shadow = shadowOf(activity);
        // Waits up to 10 s of idling for a request; peek leaves it queued so that it can be
        // answered.
        SdkTest.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null, 10000);
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every asked permission gets the same result; for example, asking for three and passing
        // DENIED gives three DENIED entries.
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        // The answer comes back as the result of that same intent, with the names and results
        // extras that a permission request uses.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return asked;
    }

    @Test
    public void startReachesInitSuccessWhateverIsDenied() {
        // A user is signed in first so that this account's adult state can reach the header later.
        AccountSignIn.signIn(RuntimeEnvironment.getApplication(), "open-1", "token-1", "Ann", true);
        AtomicInteger before = new AtomicInteger();
        LGSDKCore.addSdkInitCallback(before::incrementAndGet);
        assertTrue(!LGSDKCore.isSdkInitSuccess());

        // the game's activity: the permission request of init is answered "deny" there
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The denied names must equal the SDK's start permissions, in order.
        assertArrayEquals(SdkTest.START_PERMISSIONS, answerPermissions(game, PackageManager.PERMISSION_DENIED));

        SdkTest.waitInit();
        assertEquals(1, before.get());
        AtomicInteger after = new AtomicInteger();
        LGSDKCore.addSdkInitCallback(after::incrementAndGet);
        // A callback added after success runs during the add call itself.
        assertEquals(1, after.get());

        // device-id dependent steps: app id refresh, vapp user info, the signed-in user's adult state
        assertEquals("900001", AppIdManager.lgAppID());
        assertTrue(SPUtils.getInstance().getString("key_vapp_device_user_info", "").contains("u1"));
        // String.valueOf turns a missing header into the text null, so the check fails with the
        // header shown instead of throwing.
        String header = String.valueOf(AppLog.getHeaderInfo().get("lgsdk_header"));
        assertTrue(header, header.contains("open-1") && header.contains("\"is_adult\":1"));
    }

    @Test
    public void serviceGettersAndDebugCrash() {
        assertSame(MediationAdService.getInstance(), LGSDKCore.getMediationAdService());
        assertSame(AdServiceImpl.getInstance(), LGSDKCore.getAdService());
        assertSame(LGRealNameManagerImpl.getInstance(), LGSDKCore.getRealNameManager());
        assertSame(DebugServiceImpl.getInstance(), LGSDKCore.getDebugService());
        assertNotNull(LGSDKCore.getAddedService());
        assertEquals("com.ss.union.game.sdk.pay.PayServiceImpl", LGSDKCore.getAddedService().getClass().getName());

        // With debug off, the crash call has no effect even after idling.
        ConfigInitializer.debug = false;
        LGSDKCore.triggerCrash();
        SdkTest.idle();
        ConfigInitializer.debug = true;
        LGSDKCore.triggerCrash();
        try {
            // With debug on, the crash is posted and surfaces from idling as a
            // NullPointerException.
            SdkTest.idle();
            fail("no crash with debug on");
        } catch (NullPointerException expected) {
        }
    }
}
