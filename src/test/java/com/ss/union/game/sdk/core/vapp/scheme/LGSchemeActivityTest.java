/*
 * Checks that LGSchemeActivity forwards a view intent's data to the app's launcher activity, with
 * a plain Activity registered under a launcher filter to act as the game. Inside the container,
 * where the uid maps to another package, a scheme opened before init stays open until init
 * succeeds. It then starts the game with the data and logs a vapp init event. Once the SDK is
 * ready, a scheme forwards at once, and an intent without data just finishes. With the uid mapped
 * to the app's own package, checkEnvironment fails and isRunningDanJuanVirtual is false.
 */
package com.ss.union.game.sdk.core.vapp.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.startup.ApplicationInitializerTest;
import com.ss.union.game.sdk.core.util.DanJuanUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LGSchemeActivityTest {
    private static final Uri DATA = Uri.parse("com.altario.wzqzl://open?room=7");

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    private static LGSchemeActivity launch(Intent intent) {
        return Robolectric.buildActivity(LGSchemeActivity.class, intent).setup().get();
    }

    private static void assertGameStarted(Activity scheme) {
        // Takes the next started intent off the queue, so each call checks a new start.
        Intent started = shadowOf(scheme).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(DATA, started.getData());
    }

    @Test
    public void schemeLaunchesTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName game = new ComponentName(app, Activity.class);
        // The game is the activity with a MAIN and LAUNCHER filter, so both are registered for it.
        pm.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, launcher);

        // inside the container, before init: handled once init succeeds
        pm.setPackagesForUid(Process.myUid(), "com.example.container");
        // DanJuanUtils is re-inited after each change to the uid's packages; the checks that
        // follow depend on the new mapping.
        DanJuanUtils.init(app);
        LGSchemeActivity waiting = launch(new Intent(Intent.ACTION_VIEW, DATA));
        // Init's permission request lands on the scheme activity, the only one open; granting it
        // lets init go on.
        ApplicationInitializerTest.answerPermissions(waiting, PackageManager.PERMISSION_GRANTED);
        assertFalse(waiting.isFinishing());
        SdkTest.waitInit();
        assertTrue(waiting.isFinishing());
        assertGameStarted(waiting);
        assertTrue(AppLog.getEvents().stream().anyMatch(e -> "lg_vapp_game_init".equals(e.name)));

        // SDK ready: handled at once; no data: closed
        LGSchemeActivity ready = launch(new Intent(Intent.ACTION_VIEW, DATA));
        assertTrue(ready.isFinishing());
        assertGameStarted(ready);
        assertTrue(launch(new Intent()).isFinishing());

        // outside the container the environment check closes the activity
        pm.setPackagesForUid(Process.myUid(), app.getPackageName());
        DanJuanUtils.init(app);
        assertFalse(new SchemeRequest(new Intent(Intent.ACTION_VIEW, DATA)).checkEnvironment(ready));
        assertFalse(DanJuanUtils.isRunningDanJuanVirtual());
    }
}
