/*
 * Exercises the SDK's network client against a local stub server and the AdTNCSdk interceptor that
 * the SDK's start installed. startServer registers three routes once, and every test shares them.
 * The tests cover three things. First, synchronous string() calls and the report lines the
 * interceptor writes. Second, a URL rule that moves a request to another path before it is sent.
 * Third, asynchronous api() calls, whose callbacks arrive on the main thread with the parsed JSON,
 * the server's business code and message, and a server timestamp. Sent requests are read back from
 * the stub to check how parameters were split between query and body.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bytedance.sdk.adtnc.AdTNCSdk;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class CoreNetClientTest {
    private static SdkServerStub server;

    @BeforeClass
    public static void startServer() {
        server = SdkTest.server();
        server.route("/t/ok", "{\"code\":0,\"message\":\"ok\",\"data\":{\"v\":7}}");
        server.route("/t/new", "{\"code\":0,\"data\":{\"v\":8}}");
        // Answers HTTP 500 while the body still carries a business code, 5001, and a message. The
        // error test checks both apart from the HTTP status.
        server.route("/t/fail", 500, "{\"code\":5001,\"message\":\"server busy\"}");
    }

    /**
     * True if any report string begins with the prefix. An older report with the same prefix also
     * counts, so this checks that a matching report exists, not that the latest one matches.
     */
    private static boolean reported(String prefix) {
        for (String report : AdTNCSdk.getInstance().getReports()) {
            if (report.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void requestsPassTheTncInterceptorThatMovesThemByItsRulesAndReportsNon2xxAsError() {
        // The interceptor was installed by the SDK's start (GameSdkCoreInit -> CoreNetClient.init).
        CoreNetResponse<String, ACoreRequestGet> ok = CoreNetClient.get("/t/ok").string();
        assertTrue(ok.isSuccess());
        assertTrue(ok.httpBody.contains("\"v\":7"));
        CoreNetResponse<String, ACoreRequestGet> fail = CoreNetClient.get("/t/fail").string();
        assertFalse(fail.isSuccess());
        assertEquals(500, fail.httpCode);

        // The report prefixes take the form "response <HTTP code> <full URL>" for a success and
        // "error <full URL>" for the non-2xx response.
        assertTrue(reported("response 200 " + server.baseUrl() + "/t/ok"));
        assertTrue(reported("error " + server.baseUrl() + "/t/fail"));

        // a rule of the network config moves the request; the report carries the URL that was sent
        AdTNCSdk.getInstance().addUrlRule(server.baseUrl() + "/t/old", server.baseUrl() + "/t/new");
        CoreNetResponse<String, ACoreRequestGet> moved = CoreNetClient.get("/t/old").string();
        assertTrue(moved.httpBody.contains("\"v\":8"));
        // The stub never saw /t/old, which shows the rule rewrote the request before it was sent
        // rather than after an answer came back.
        assertTrue(server.requests("/t/old").isEmpty());
        assertTrue(reported("response 200 " + server.baseUrl() + "/t/new"));
    }

    @Test
    public void apiPostsFormWithCommonParamsAndAnswersOnMainThread() {
        CoreNetClient.commonParam("test_channel", "local");
        // An array so the anonymous callback can write results: slot 0 holds the response, slot 1
        // whether the callback ran on the main looper.
        final Object[] got = new Object[2];
        // Mixed value types: a string with a space, a long and an int. The long is checked below
        // to arrive as the text "5".
        CoreNetClient.post("/t/ok").param("name", "a b").param("size", 5L).param("count", 2)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        got[0] = response;
                        got[1] = Looper.myLooper() == Looper.getMainLooper();
                    }
                });
        // Waits up to 10000 ms for the callback, because api() answers asynchronously.
        SdkTest.idleUntil(() -> got[0] != null, 10000);
        @SuppressWarnings("unchecked")
        CoreNetResponse<JSONObject, ACoreRequestPost> response = (CoreNetResponse<JSONObject, ACoreRequestPost>) got[0];
        assertEquals(Boolean.TRUE, got[1]);
        assertEquals(7, response.data.optJSONObject("data").optInt("v"));
        // serverTimestampS is in seconds. It must be within 60 of the local clock divided by 1000,
        // for example 1700000030 against 1700000000.
        assertTrue(Math.abs(response.serverTimestampS - System.currentTimeMillis() / 1000) < 60);

        List<SdkServerStub.Request> requests = server.requests("/t/ok");
        // The last /t/ok request is taken because the other test may also have hit /t/ok,
        // depending on run order.
        SdkServerStub.Request sent = requests.get(requests.size() - 1);
        assertEquals("POST", sent.method);
        assertEquals("a b", sent.params().get("name"));
        assertEquals("5", sent.params().get("size"));
        // The common parameter goes into the query string only: it is present there and absent
        // from the form body.
        assertTrue(sent.query.contains("test_channel=local"));
        assertFalse(sent.body.contains("test_channel"));
    }

    @Test
    public void apiErrorCarriesTheServersCodeAndMessage() {
        final Object[] got = new Object[1];
        // Only onNetError is overridden. A success would never fill got, and the wait would time
        // out.
        CoreNetClient.post("/t/fail").api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                got[0] = response;
            }
        });
        SdkTest.idleUntil(() -> got[0] != null, 10000);
        CoreNetResponse<?, ?> response = (CoreNetResponse<?, ?>) got[0];
        assertEquals(500, response.httpCode);
        // code() and message() come from the JSON body ({"code":5001,"message":"server busy"}),
        // not from the HTTP status line.
        assertEquals(5001, response.code());
        assertEquals("server busy", response.message());
    }
}
