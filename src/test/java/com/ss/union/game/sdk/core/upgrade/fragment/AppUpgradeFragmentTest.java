/*
 * Covers the game option fetched from the config route at init: its vapp float ball flag is
 * stored, and its upgrade info opens a dialog that holds init back until it is handled. After the
 * game activity is re-created, the dialog is still shown with its title, version and cancel
 * button, and cancel lets init finish. Calling the private handleUpgrade again the same day shows
 * nothing. A forced upgrade shows the dialog without cancel, and its confirm opens the url as a
 * VIEW intent. shown and view are the privacy policy test's dialog helpers.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import static com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragmentTest.shown;
import static com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.InitManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** Game option fetched at init: stored, and its upgrade url prompts once a day unless forced. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeFragmentTest {
    private static final String URL = "https://example.com/game.apk";
    private static final String OPTION = "{\"data\":{\"vapp\":{\"float_ball_can_show\":true},\"upgrade_info\":"
            + "{\"url\":\"" + URL + "\",\"title\":\"New\",\"content\":\"Fixes\",\"version\":\"2.1\"}}}";

    @BeforeClass
    public static void routes() {
        SdkTest.server().route(CoreUrls.URL_CONFIG, OPTION);
    }

    @Test
    public void upgradeOnceADayUnlessForced() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the SDK's DateUtils.isToday reads Robolectric's clock
        SdkTest.grantStartPermissions();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        SdkTest.idleUntil(() -> shown("lg_upgrade_title") != null, 10000);
        assertTrue(ConfigManager.GameOption.VApp.floatBallCanShow());
        // The dialog is up and init has not succeeded, so the prompt is holding init back.
        assertFalse(LGSDKCore.isSdkInitSuccess());

        // the game activity is re-created: the prompt comes back as it was and still finishes init
        game.recreate();
        SdkTest.idle();
        // Looked up again after recreation rather than reusing a reference from before.
        Dialog dialog = shown("lg_upgrade_title");
        assertEquals("New", ((TextView) view(dialog, "lg_upgrade_title")).getText().toString());
        assertTrue(((TextView) view(dialog, "lg_upgrade_version")).getText().toString().contains("2.1"));
        assertEquals(View.VISIBLE, view(dialog, "lg_upgrade_cancel").getVisibility());
        view(dialog, "lg_upgrade_cancel").performClick();
        // Cancel is what lets init run to success.
        SdkTest.waitInit();
        assertNull(shown("lg_upgrade_title"));

        // already prompted today: not again unless forced
        Method handleUpgrade = InitManager.class.getDeclaredMethod("handleUpgrade", GameSDKOption.class);
        // handleUpgrade is private on InitManager, so it is opened by reflection and run on the
        // live instance.
        handleUpgrade.setAccessible(true);
        // Built from the same json the server sent, so it is the upgrade that was already prompted
        // today.
        GameSDKOption option = GameSDKOption.fromJson(new JSONObject(OPTION));
        handleUpgrade.invoke(InitManager.getInstance(), option);
        SdkTest.idle();
        assertNull(shown("lg_upgrade_title"));

        // forceUpgrade overrides the once-a-day rule and hides cancel.
        option.upgradeInfo.forceUpgrade = true;
        handleUpgrade.invoke(InitManager.getInstance(), option);
        SdkTest.idleUntil(() -> shown("lg_upgrade_title") != null, 5000);
        dialog = shown("lg_upgrade_title");
        assertEquals(View.GONE, view(dialog, "lg_upgrade_cancel").getVisibility());
        view(dialog, "lg_upgrade_confirm").performClick();
        SdkTest.idle();
        assertNull(shown("lg_upgrade_title"));
        // The VIEW intent is taken from the application's queue of started activities.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(URL, opened.getDataString());
    }
}
