/*
 * Runs the payment flow: it checks parameters, creates the order on the server and opens a payment
 * page, passing every outcome to the caller's callback. Both tryPay overloads wrap that callback
 * in one that logs code and message, run validatePayParams, and hand a sign string to createOrder.
 * createOrder checks the account and device identifiers, calls OrderApi.createOrder, and on
 * success shows PayFragment, whose result goes back through the same wrapper. queryPaySupport runs
 * the same init and login gates before asking OrderApi. The class keeps no mutable state.
 */
package com.ss.union.game.sdk.pay;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.fragment.PayFragment;
import com.ss.union.game.sdk.pay.model.OrderResult;
import com.ss.union.game.sdk.pay.network.OrderApi;
import com.ss.union.game.sdk.pay.report.PayReporter;
import com.ss.union.game.sdk.pay.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceImpl implements ILGPayService {

    /**
     * Package-private shared instance; since the class has no fields, each call works only from
     * its arguments and SDK globals.
     */
    static final PayServiceImpl INSTANCE = new PayServiceImpl();

    @Override
    public void tryPay(
            String order,
            String gameName,
            long price,
            String callName,
            String extra,
            String resId,
            long buyCount,
            int serviceId,
            String serviceName,
            String serverName,
            final LGPayCallback callback
    ) {

        LogUtils.log("pay start 1");
        // Without a callback there is nowhere to report a result, so the call only logs and does
        // nothing more.
        if (callback == null) {
            LogUtils.log("pay callback cannot be null");
            return;
        }
        // Wrapper that logs every result before forwarding it, so each exit path below shows up in
        // the log.
        final LGPayCallback callback2 = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                LogUtils.log("pay result: code = " + code + " msg = " + msg);
                callback.onPayResult(code, msg);
            }
        };

        // 校验参数
        if (validatePayParams(order, gameName, price, callName, serverName, true, callback2)) {
            PayReporter.reportError(PayCode.CODE_PARAM_INVALID);
            return;
        }

        // The current user's open id is passed as the role id in the signature.
        String roleId = LGAccountDataUtil.getCurrentUserOpenId();
        String sign = SignUtil.sign(roleId, order, gameName, String.valueOf(price),
                callName, extra, resId, buyCount, serviceId, serviceName, "", serverName);
        // An empty signature from SignUtil ends the call with code 103 before any order request is
        // made.
        if (TextUtils.isEmpty(sign)) {
            callback2.onPayResult(PayCode.CODE_PARAM_INVALID, "生成签名信息失败，请检查参数");
            PayReporter.reportError(PayCode.CODE_PARAM_INVALID);
            return;
        }

        // 下单
        createOrder(sign, callback2);
    }

    @Override
    public void tryPay(String data, final LGPayCallback callback) {
        LogUtils.log("pay start 2");
        if (callback == null) {
            LogUtils.log("pay callback cannot be null");
            return;
        }

        final LGPayCallback callback2 = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                LogUtils.log("pay result: code = " + code + " msg = " + msg);
                callback.onPayResult(code, msg);
            }
        };

        try {
            // The keys order_no, subject, total_amount and notify_url are checked as order, name,
            // price and callback URL; optString yields an empty string and optLong yields 0 for a
            // missing key.
            JSONObject dataObject = new JSONObject(data);

            // 校验参数
            if (validatePayParams(
                    dataObject.optString("order_no"), dataObject.optString("subject"),
                    dataObject.optLong("total_amount"), dataObject.optString("notify_url"),
                    null, false, callback2)) {
                PayReporter.reportError(PayCode.CODE_PARAM_INVALID);
                return;
            }
        } catch (JSONException e) {
            // If data is not valid JSON, the exception is only printed, validation is skipped, and
            // the raw data string still goes on to createOrder.
            e.printStackTrace();
        }

        // 下单
        createOrder(data, callback2);
    }

    /**
     * Takes the signed payload, reports the order start, and stops with code 103 if the payload is
     * empty, which also covers the raw-data overload where no signature is built here.
     */
    private void createOrder(String sign, final LGPayCallback callback) {
        if (callback == null) {
            return;
        }
        PayReporter.reportOrderStart();

        if (TextUtils.isEmpty(sign)) {
            callback.onPayResult(PayCode.CODE_PARAM_INVALID, "生成签名信息失败，请检查参数");
            PayReporter.reportError(PayCode.CODE_PARAM_INVALID);
            return;
        }

        // App id, user open id, login token and device id all go with the payload to OrderApi.
        String lgAppId = AppIdManager.lgAppID();
        String openId = LGAccountDataUtil.getCurrentUserOpenId();
        String lgToken = LGAccountDataUtil.getLoginToken();
        String did = AppLogManager.getInstance().getDid();

        String message = null;
        if (TextUtils.isEmpty(lgAppId)) {
            message = "";
        } else if (TextUtils.isEmpty(openId)) {
            message = "";
        } else if (TextUtils.isEmpty(lgToken)) {
            message = "";
        } else if (TextUtils.isEmpty(did)) {
            message = "";
        }
        if (!TextUtils.isEmpty(message)) {
            callback.onPayResult(PayCode.CODE_PARAM_INVALID, String.format("", message));
            PayReporter.reportError(PayCode.CODE_PARAM_INVALID);
            return;
        }

        // A server failure passes its code and message straight through. On success, the returned
        // pay URL, order id and pay token open PayFragment, and its final result reaches the same
        // callback.
        OrderApi.createOrder(lgAppId, openId, lgToken, did, sign, new CreateOrderCallback() {
            @Override
            public void onFailure(int code, String message) {
                callback.onPayResult(code, message);
            }

            @Override
            public void onSuccess(OrderResult result) {
                PayFragment.show(result.payUrl, result.orderId, result.payToken, new LGPayCallback() {
                    @Override
                    public void onPayResult(int code, String msg) {
                        callback.onPayResult(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Builds a signature through SignUtil, putting the current user's open id in the first
     * position, as the first tryPay overload does.
     */
    @Override
    public String generateSign(String roleId, String orderId, String goodsName, String price, String notifyUrl, String ext, String goodsId, long buyCount, int serviceId, String serviceName, String reissueKey, String gameServerName) {
        String openId = LGAccountDataUtil.getCurrentUserOpenId();
        return SignUtil.sign(openId, orderId, goodsName, String.valueOf(price), notifyUrl, ext, goodsId,
                buyCount, serviceId, serviceName, "", gameServerName);
    }

    // 返回true说明有异常，直接终止继续执行。
    private boolean validatePayParams(String order, String gameName, long price, String callName, String roleName, boolean validateServerName, final LGPayCallback callback) {
        // A missing callback aborts without reporting, since there is nowhere to send an error.
        if (callback == null) {
            return true;
        }

        // Checks run in order: SDK init (code -204), then login with a non-empty open id (code
        // 101, also reported), then the fields. The first failing check decides the code the
        // caller sees.
        if (!LGSDKCore.isSdkInitSuccess()) {
            callback.onPayResult(-204, "SDK还未初始化完成");
            return true;
        }

        // 判断用户是否登录
        if (!LGAccountDataUtil.isLogined() || TextUtils.isEmpty(LGAccountDataUtil.getCurrentUserOpenId())) {
            callback.onPayResult(PayCode.CODE_NOT_LOGGED_IN, "无法支付，请登录后再调用支付");
            PayReporter.reportError(PayCode.CODE_NOT_LOGGED_IN);
            return true;
        }

        String message = null;
        if (TextUtils.isEmpty(order)) {
            message = "";
        } else if (TextUtils.isEmpty(gameName)) {
            message = "";
        } else if (TextUtils.isEmpty(callName)) {
            message = "";
        } else if (validateServerName && TextUtils.isEmpty(roleName)) {
            message = "";
        } else if (price <= 0) {
            message = "";
        }
        if (!TextUtils.isEmpty(message)) {
            callback.onPayResult(PayCode.CODE_PARAM_INVALID, String.format("", message));
            return true;
        }
        return false;
    }

    @Override
    public void queryPaySupport(long price, final LGPaySupportCallback callback) {
        LogUtils.log("queryPaySupport start");
        if (callback == null) {
            LogUtils.log("pay callback cannot be null");
            return;
        }

        final LGPaySupportCallback callback2 = new LGPaySupportCallback() {
            @Override
            public void onResponse(int code, String msg) {
                LogUtils.log("queryPaySupport result: code = " + code + " msg = " + msg);
                callback.onResponse(code, msg);
            }
        };

        // Uses the same init gate as payment, but login here does not require a non-empty open id.
        // A price of 0 or less returns code 4 without a network call.
        if (!LGSDKCore.isSdkInitSuccess()) {
            callback2.onResponse(-204, "SDK还未初始化完成");
            return;
        }

        if (!LGAccountDataUtil.isLogined()) {
            callback2.onResponse(PayCode.CODE_NOT_LOGGED_IN, "当前未登录，不可支付，请先登录.");
            return;
        }

        if (price <= 0) {
            callback2.onResponse(4, "输入金额必须大于0");
            return;
        }

        // Passes the logging wrapper, so the server's answer is logged before it reaches the
        // caller.
        OrderApi.queryPaySupport(price, callback2);
    }

}
