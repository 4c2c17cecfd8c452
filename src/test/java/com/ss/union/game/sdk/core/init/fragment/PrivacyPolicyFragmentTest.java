/*
 * Exercises the privacy consent dialog shown during SDK start, with the stubbed privacy config
 * asking for the popup. shown finds the showing dialog that contains the view with a given id
 * name, and view resolves an id name inside a dialog; other tests reuse both. The test checks the
 * dialog texts and that back neither closes it nor lets init succeed. It also checks that agreeing
 * stores consent and completes init, and that a fresh InitManager then makes no config request.
 */
package com.ss.union.game.sdk.core.init.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.InitManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {
    private static SdkServerStub server;

    @BeforeClass
    public static void routes() {
        server = SdkTest.server();
        server.route(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG, "{\"data\":{\"use_privacy_popup\":true}}");
    }

    public static Dialog shown(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // Ids are looked up by name in the app's resources at run time.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list keeps dialogs that were already dismissed, so isShowing is
            // checked too.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static View view(Dialog dialog, String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return dialog.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    @Test
    public void agreeIsStoredAndInitGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkTest.grantStartPermissions();
        Robolectric.buildActivity(Activity.class).setup();
        SdkTest.idleUntil(() -> shown("lg_privacy_policy_agree") != null, 10000);
        Dialog dialog = shown("lg_privacy_policy_agree");
        assertTrue(((TextView) view(dialog, "lg_privacy_policy_title")).getText().toString().contains("Example Game"));
        String content = ((TextView) view(dialog, "lg_privacy_policy_content")).getText().toString();
        assertTrue(content, content.contains("Example Company") && content.contains("1 Example Street") && content.contains("2026-01-01"));
        // Back on the dialog is ignored: the dialog stays up and init is still pending.
        dialog.onBackPressed();
        SdkTest.idle();
        assertNotNull("not cancelable", shown("lg_privacy_policy_agree"));
        assertFalse(LGSDKCore.isSdkInitSuccess());

        view(dialog, "lg_privacy_policy_agree").performClick();
        SdkTest.waitInit();
        assertTrue(shown("lg_privacy_policy_agree") == null);
        // Consent is stored in the lg_init_config preferences; the restart below relies on it.
        assertTrue(app.getSharedPreferences("lg_init_config", Context.MODE_PRIVATE).getBoolean("key_is_agree_privacy_policy", false));

        // a second start reads the stored consent and asks the server nothing
        server.clearRequests();
        // Clearing the private static instance makes the next InitManager.init run as it would on
        // a new start. Requests were cleared first, so only the calls from that start are counted.
        Field instance = InitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        InitManager.init(app, null);
        // Fixed wait so that any background request from the new init would have reached the stub
        // before the check.
        Thread.sleep(300);
        assertTrue(server.requests(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG).isEmpty());
    }
}
