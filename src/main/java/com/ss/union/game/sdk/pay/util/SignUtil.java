package com.ss.union.game.sdk.pay.util;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Builds the order payload that OrderApi.createOrder sends: a JSON object with the order's values
 * under plain keys (the same shape a game passes to tryPay(String data)) and a "sign" digest of them.
 */
public class SignUtil {

    /**
     * Returns "" when no user or no order number is given, or when the JSON cannot be built.
     */
    public static String sign(String openId, String orderId, String goodsName, String price, String notifyUrl,
                              String ext, String goodsId, long buyCount, int serviceId, String serviceName,
                              String reissueKey, String gameServerName) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(orderId)) {
            return "";
        }
        try {
            JSONObject order = new JSONObject();
            order.put("open_id", openId);
            order.put("order_no", orderId);
            order.put("subject", goodsName);
            order.put("total_amount", price);
            order.put("notify_url", notifyUrl);
            order.put("ext", ext);
            order.put("goods_id", goodsId);
            order.put("buy_count", buyCount);
            order.put("service_id", serviceId);
            order.put("service_name", serviceName);
            order.put("reissue_key", reissueKey);
            order.put("server_name", gameServerName);
            order.put("sign", digest(order));
            return order.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * MD5 of "key=value&..." over the keys in alphabetical order (null values left out).
     */
    private static String digest(JSONObject order) {
        TreeMap<String, String> sorted = new TreeMap<>();
        Iterator<String> keys = order.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sorted.put(key, order.optString(key));
        }
        StringBuilder builder = new StringBuilder();
        for (String key : sorted.keySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(sorted.get(key));
        }
        return MD5Utils.getMD5Str(builder.toString());
    }
}
