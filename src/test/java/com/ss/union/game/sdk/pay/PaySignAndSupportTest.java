/*
 * Checks generateSign and queryPaySupport on the pay service after start permissions and init. It
 * expects sign to be empty before sign-in and afterwards a JSON order that carries the signed-in
 * user's open id and a 32-character sign field. It expects a price of 0 to be refused on the
 * device with code 4. Any other price goes to the server, whose code and message come back
 * unchanged.
 */
package com.ss.union.game.sdk.pay;

import static org.junit.Assert.assertEquals;

import signin.AccountSignIn;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.network.OrderApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class PaySignAndSupportTest {

    private static SdkServerStub server;
    private ILGPayService pay;

    @BeforeClass
    public static void serve() {
        server = SdkTest.server();
    }

    @Before
    public void init() {
        SdkTest.grantStartPermissions();
        SdkTest.waitInit();
        pay = (ILGPayService) LGSDKCore.getAddedService();
    }

    @Test
    public void signIsThePayloadOfTheSignedInUser() throws Exception {
        // With no user signed in yet, the result is the empty string rather than JSON.
        assertEquals("", pay.generateSign("role", "o-3", "Gems", "300", "n", "x", "gems", 1, 7, "S7", "rk", "Server 7"));

        AccountSignIn.signIn(RuntimeEnvironment.getApplication(), "open-3", "token-3", "Nick", true);
        JSONObject order = new JSONObject(pay.generateSign("role", "o-3", "Gems", "300", "n", "x", "gems", 1, 7, "S7", "rk", "Server 7"));
        assertEquals("open-3", order.getString("open_id"));
        assertEquals("o-3", order.getString("order_no"));
        assertEquals(300, order.getLong("total_amount"));
        // reissue_key is expected to be empty even though every argument passed is non-empty.
        assertEquals("", order.getString("reissue_key"));
        // Only the length of the sign is checked, not its value.
        assertEquals(32, order.getString("sign").length());
    }

    @Test
    public void paySupportChecksThePriceThenPassesTheServersAnswerOn() {
        AccountSignIn.signIn(RuntimeEnvironment.getApplication(), "open-4", "token-4", "Nick", true);
        // Integer.MIN_VALUE marks "no answer yet"; one-element arrays let the lambdas write
        // results back.
        final int[] code = {Integer.MIN_VALUE};
        final String[] msg = new String[1];
        pay.queryPaySupport(0, (c, m) -> code[0] = c);
        // Price 0 is answered before queryPaySupport returns, with no idling and no server route
        // needed.
        assertEquals(4, code[0]);

        server.route(OrderApi.URL_QUERY_PAY_SUPPORT, "{\"code\":1,\"message\":\"over the limit\"}");
        // Resetting the marker makes the wait below wait for the server's answer.
        code[0] = Integer.MIN_VALUE;
        pay.queryPaySupport(90000, (c, m) -> {
            code[0] = c;
            msg[0] = m;
        });
        SdkTest.idleUntil(() -> code[0] != Integer.MIN_VALUE, 10000);
        assertEquals(1, code[0]);
        assertEquals("over the limit", msg[0]);
        // The price reaches the server as a decimal string.
        assertEquals("90000", server.requests(OrderApi.URL_QUERY_PAY_SUPPORT).get(0).params().get("price"));
    }
}
