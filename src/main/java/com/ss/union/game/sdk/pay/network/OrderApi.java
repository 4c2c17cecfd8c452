/*
 * Sends the two pay requests and turns each answer into a callback. createOrder posts the order
 * payload and checks that a usable order came back; queryPaySupport posts the price and passes the
 * server's answer on. Both use message for the text, which falls back to a fixed network-failure
 * text when there is no body.
 */
package com.ss.union.game.sdk.pay.network;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.pay.PayCode;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.model.OrderResult;

import org.json.JSONObject;

/**
 * Pay requests to the SDK server. Answers look like {"code": int, "message": String, "data": {...}};
 * code 0 means success. Callbacks come on the main thread (CoreNetClient's api()).
 */
public class OrderApi {

    /** Paths on the server's base address. */
    public static final String URL_CREATE_ORDER = "/gsdk/pay/create_order";
    public static final String URL_QUERY_PAY_SUPPORT = "/gsdk/pay/query_support";

    /**
     * Posts the order payload; success hands back pay_url, order_id and pay_token of "data".
     * Failure passes the answer's code on, CODE_ORDER_CREATE_ERROR when it has none.
     */
    public static void createOrder(String lgAppId, String openId, String lgToken, String did, String sign,
                                   final CreateOrderCallback callback) {
        CoreNetClient.post(URL_CREATE_ORDER)
                .param("app_id", lgAppId)
                .param("open_id", openId)
                .param("token", lgToken)
                .param("did", did)
                .param("sign", sign)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        JSONObject body = response.data;
                        JSONObject data = body == null ? null : body.optJSONObject("data");
                        // A body without "code" counts as success at this step, so the check of
                        // "data" decides the outcome.
                        int code = body == null ? PayCode.CODE_ORDER_CREATE_ERROR : body.optInt("code", PayCode.CODE_SUCCESS);
                        // Example: {"code":0,"data":{}} has no pay_url, so onFailure gets
                        // CODE_ORDER_CREATE_ERROR; {"code":1001,"message":"m"} gives 1001 and "m".
                        // A success code never reaches onFailure.
                        if (code != PayCode.CODE_SUCCESS || data == null || TextUtils.isEmpty(data.optString("pay_url"))) {
                            callback.onFailure(code == PayCode.CODE_SUCCESS ? PayCode.CODE_ORDER_CREATE_ERROR : code, message(body));
                            return;
                        }
                        // optString gives an empty string, not null, for a value missing from
                        // "data".
                        OrderResult result = new OrderResult();
                        result.payUrl = data.optString("pay_url");
                        result.orderId = data.optString("order_id");
                        result.payToken = data.optString("pay_token");
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        // An error may come without a response or body; then
                        // CODE_ORDER_CREATE_ERROR and the fallback message are used, as they are
                        // for a body that has no code.
                        JSONObject body = response == null ? null : response.data;
                        int code = body == null ? PayCode.CODE_ORDER_CREATE_ERROR : body.optInt("code", PayCode.CODE_ORDER_CREATE_ERROR);
                        callback.onFailure(code, message(body));
                    }
                });
    }

    /**
     * Asks whether a payment of price (in cents) is possible; the server's code and message go to
     * the callback as they are (-1 when no answer came).
     */
    public static void queryPaySupport(long price, final LGPaySupportCallback callback) {
        CoreNetClient.post(URL_QUERY_PAY_SUPPORT)
                .param("price", price)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // Success and error both end in answer, so the callback sees the body's
                        // code either way.
                        answer(response.data);
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        answer(response == null ? null : response.data);
                    }

                    private void answer(JSONObject body) {
                        // Example: a null body gives -1 with the network-failure text;
                        // {"code":3,"message":"x"} gives 3 and "x"; a body without a code gives
                        // -1.
                        callback.onResponse(body == null ? -1 : body.optInt("code", -1), message(body));
                    }
                });
    }

    private static String message(JSONObject body) {
        // optString gives an empty string when the body has no message.
        return body == null ? "网络请求失败" : body.optString("message");
    }
}
