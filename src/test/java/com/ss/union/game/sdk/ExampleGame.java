/*
 * Loads every route from /example/routes.json into the stub before the application exists. The
 * test opens a plain activity, waits for the privacy dialog and clicks agree, grants the
 * permission request through ApplicationInitializerTest's helper, and then waits until device ids
 * and init success appear. The only checks are the idleUntil timeouts; each stage is printed
 * through step(), ending with how many times each of four SDK URLs was requested.
 */
package com.ss.union.game.sdk;

import static com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragmentTest.shown;
import static com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragmentTest.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.startup.ApplicationInitializerTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;

import sdkserver.SdkServerStub;

/**
 * The start: a host game as it runs the SDK. Robolectric creates LGApplication from the manifest
 * (ApplicationInitializer starts init), the game opens its activity, the user answers the privacy
 * page and the permission dialog, and init succeeds against the server stand-in answering with
 * the example responses of example/routes.json. Run it with
 * mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's own activity. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A bare TextView gives the activity content for the SDK's dialogs to appear over.
            setContentView(new TextView(this));
        }
    }

    private static SdkServerStub server;

    /** Runs before Robolectric creates the app, so init's first requests are answered. */
    @BeforeClass
    public static void exampleServer() {
        // server() also sets the SDK's base-address property, so init's first requests go to the
        // stub.
        server = SdkTest.server();
        // A missing resource or malformed JSON fails class setup with an IllegalStateException.
        try (InputStream in = ExampleGame.class.getResourceAsStream("/example/routes.json")) {
            JSONObject routes = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> it = routes.keys(); it.hasNext(); ) {
                String path = it.next();
                // Each top-level key is a path, and its object, turned back into text, is the
                // response body; getJSONObject throws if a value is not an object.
                server.route(path, routes.getJSONObject(path).toString());
            }
            // length() is the number of top-level keys, which is the number of routes added.
            step("server stand-in at " + server.baseUrl() + " answers " + routes.length() + " example routes");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void step(String line) {
        // The prefix marks these lines in the test output.
        System.out.println("[ExampleGame] " + line);
    }

    @Test
    public void start() {
        step("app created: " + RuntimeEnvironment.getApplication().getClass().getName() + " -> ApplicationInitializer -> SDK init");
        // setup() takes the activity through create, start and resume.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("game activity opened");

        // Polls for up to 10 s until shown finds a dialog for lg_privacy_policy_agree.
        SdkTest.idleUntil(() -> shown("lg_privacy_policy_agree") != null, 10000);
        Dialog privacy = shown("lg_privacy_policy_agree");
        step("privacy asked: " + ((TextView) view(privacy, "lg_privacy_policy_title")).getText() + " -> agree");
        // Clicking agree lets init continue to the permission request.
        view(privacy, "lg_privacy_policy_agree").performClick();

        // Grants whatever init asked for and returns the names, which are printed below.
        String[] asked = ApplicationInitializerTest.answerPermissions(game, PackageManager.PERMISSION_GRANTED);
        step("permissions asked: " + Arrays.toString(asked) + " -> granted");

        // A non-empty did shows that device registration has answered.
        SdkTest.idleUntil(() -> !AppLogManager.getInstance().getDid().isEmpty(), 10000);
        step("device ids: did=" + AppLogManager.getInstance().getDid() + " iid=" + AppLogManager.getInstance().getIid());

        // waitInit allows up to 20 s for init to report success.
        SdkTest.waitInit();
        step("init success: LGSDKCore.isSdkInitSuccess() = " + LGSDKCore.isSdkInitSuccess());
        // Counts the requests the stub received for each URL; nothing is asserted about these
        // numbers.
        step("fetched: app id " + server.requests(CoreUrls.Init.URL_INIT_UPDATE_APP_ID).size()
                + ", game options " + server.requests(CoreUrls.URL_CONFIG).size()
                + ", announcements " + server.requests(CoreUrls.QUERY_ANNOUNCE).size()
                + ", cross promotion " + server.requests(CoreUrls.CrossPromotion.URL_CROSS_PROMOTION_UPDATE).size());
    }
}
