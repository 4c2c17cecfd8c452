/*
 * Walks the parameter form of tryPay through its gates in one test, each step relying on the state
 * the previous one left. Before init the callback gets -204, and after init but before sign-in it
 * gets CODE_NOT_LOGGED_IN. After sign-in the order is created and the page loads the server's
 * pay_url. Pressing the page's back button then reports CODE_PAY_CANCELLED once and closes the
 * dialog. Two PayPage recorders keep the refused attempts apart from the one that opens the page.
 */
package com.ss.union.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import signin.AccountSignIn;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.network.OrderApi;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class PayWithParamsTest {

    private static SdkServerStub server;

    @BeforeClass
    public static void serve() {
        server = SdkTest.server();
    }

    @Test
    public void checksInitAndSignInThenPaysOnThePageAndBackCancels() throws Exception {
        ILGPayService pay = (ILGPayService) LGSDKCore.getAddedService();
        PayPage result = new PayPage();
        PayPage paid = new PayPage();
        pay.tryPay("order-1", "Gems", 600, "https://game.example/notify", "x", "gems", 2, 7, "S7", "Server 7", result);
        // Nothing has granted permissions or waited for init yet, since this class has no per-test
        // setup, so this check relies on running before those steps below.
        assertEquals(-204, (int) result.code);

        SdkTest.grantStartPermissions();
        SdkTest.waitInit();
        pay.tryPay("order-1", "Gems", 600, "https://game.example/notify", "x", "gems", 2, 7, "S7", "Server 7", result);
        assertEquals(PayCode.CODE_NOT_LOGGED_IN, (int) result.code);

        AccountSignIn.signIn(RuntimeEnvironment.getApplication(), "open-1", "token-1", "Nick", true);
        server.route(OrderApi.URL_CREATE_ORDER, PayPage.order(server.baseUrl() + SdkServerStub.PAY_PAGE_PATH));
        Robolectric.buildActivity(Activity.class).setup();
        pay.tryPay("order-1", "Gems", 600, "https://game.example/notify", "x", "gems", 2, 7, "S7", "Server 7", paid);
        SdkTest.idleUntil(() -> PayPage.webView() != null, 10000);

        // open_id and token travel as plain parameters, while the order itself travels as JSON in
        // sign.
        Map<String, String> sent = server.requests(OrderApi.URL_CREATE_ORDER).get(0).params();
        assertEquals("open-1", sent.get("open_id"));
        assertEquals("token-1", sent.get("token"));
        JSONObject order = new JSONObject(sent.get("sign"));
        assertEquals("order-1", order.getString("order_no"));
        assertEquals(600, order.getLong("total_amount"));
        assertEquals(server.baseUrl() + SdkServerStub.PAY_PAGE_PATH, shadowOf(PayPage.webView()).getLastLoadedUrl());
        // Opening and loading the page reports nothing to the callback.
        assertNull(paid.code);

        // The back button is found by resource name inside the pay dialog.
        PayPage.dialog().findViewById(ResourceUtils.getIdByName("lg_pay_head_back")).performClick();
        SdkTest.idle();
        assertEquals(PayCode.CODE_PAY_CANCELLED, (int) paid.code);
        // The cancel is reported exactly once.
        assertEquals(1, paid.calls);
        assertNull(PayPage.webView());
    }
}
