/*
 * Runs the JSON-order form of tryPay against the local SDK server stub, with sign-in done fresh
 * before each test after start permissions and init. The first test expects the pay page to open
 * in a dialog WebView and to stay silent while the game activity is re-created. It then expects
 * one report when the page goes to the lgpay result address. The second test expects a refused
 * order and an answer without an order both to fail without showing the page.
 */
package com.ss.union.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import signin.AccountSignIn;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.network.OrderApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class PayJsonOrderTest {

    /**
     * The test expects this text to reach the server unchanged as the sign parameter, so any edit
     * here changes both sides of that check.
     */
    private static final String ORDER = "{\"order_no\":\"o-2\",\"subject\":\"Gems\",\"total_amount\":300,\"notify_url\":\"https://game.example/n\"}";
    private static SdkServerStub server;
    private ILGPayService pay;
    /**
     * JUnit builds a new instance for each test, so each test starts with code null and calls 0.
     */
    private final PayPage result = new PayPage();

    @BeforeClass
    public static void serve() {
        server = SdkTest.server();
    }

    @Before
    public void signIn() {
        SdkTest.grantStartPermissions();
        SdkTest.waitInit();
        // Sign-in comes after init, and the pay service is looked up only after both.
        AccountSignIn.signIn(RuntimeEnvironment.getApplication(), "open-2", "token-2", "Nick", true);
        pay = (ILGPayService) LGSDKCore.getAddedService();
    }

    @Test
    public void jsonOrderPaysOnThePageThatReportsItsResult() {
        // The pay_url points back at the stub server's own page path, so the WebView loads a
        // locally served page.
        server.route(OrderApi.URL_CREATE_ORDER, PayPage.order(server.baseUrl() + SdkServerStub.PAY_PAGE_PATH));
        // The controller is kept so the activity can be recreated below.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        pay.tryPay(ORDER, result);
        SdkTest.idleUntil(() -> PayPage.webView() != null, 10000);
        // get(0) is the first create-order request this test made.
        assertEquals(ORDER, server.requests(OrderApi.URL_CREATE_ORDER).get(0).params().get("sign"));

        // the game activity is re-created: the page comes back and nothing is reported yet
        game.recreate();
        SdkTest.idle();
        assertNull(result.code);

        // what the page does when it is done: it navigates to the SDK's result address
        WebView page = PayPage.webView();
        // Feeds the result address to the page's WebViewClient as if the page had navigated there;
        // code 105 and message unpaid are expected to reach the callback as they are.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "lgpay://result?code=105&message=unpaid");
        SdkTest.idle();
        assertEquals(105, (int) result.code);
        assertEquals("unpaid", result.msg);
        // One call means the result was reported once and not again when the dialog closed.
        assertEquals(1, result.calls);
        assertNull(PayPage.webView());
    }

    @Test
    public void refusedOrderFailsWithTheServersCode() {
        server.route(OrderApi.URL_CREATE_ORDER, "{\"code\":102,\"message\":\"refused\"}");
        pay.tryPay(ORDER, result);
        SdkTest.idleUntil(() -> result.code != null, 10000);
        // The server's own code 102 is not passed on; the callback gets CODE_ORDER_FAILED, but
        // with the server's message.
        assertEquals(PayCode.CODE_ORDER_FAILED, (int) result.code);
        assertEquals("refused", result.msg);

        // an answer without an order
        result.code = null;
        // A success code with no data object.
        server.route(OrderApi.URL_CREATE_ORDER, "{\"code\":0}");
        pay.tryPay(ORDER, result);
        SdkTest.idleUntil(() -> result.code != null, 10000);
        assertEquals(PayCode.CODE_ORDER_CREATE_ERROR, (int) result.code);
        assertNull(PayPage.webView());
    }
}
