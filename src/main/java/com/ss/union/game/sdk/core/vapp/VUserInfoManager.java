/*
 * Posts to the vapp device user info path and, on success, stores the "data" object of the answer
 * as a JSON string in SPUtils under KEY_DEVICE_V_USER_INFO. An answer without that object, or a
 * failed request, leaves the stored value as it was; a failure is only logged.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

/**
 * Asks the server for this device's vapp user info and keeps the last answer.
 */
public class VUserInfoManager {
    static final String URL_DEVICE_V_USER_INFO = "/gsdk/vapp/device_user_info";
    /**
     * SPUtils key of the stored JSON string; each successful refresh overwrites it.
     */
    static final String KEY_DEVICE_V_USER_INFO = "key_vapp_device_user_info";

    public static void refreshDeviceVUserInfo() {
        CoreNetClient.post(URL_DEVICE_V_USER_INFO).api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(coreRequest, response);
                // A null body, or a body whose "data" is missing or not an object, gives null
                // here, so nothing is stored.
                JSONObject info = response.data == null ? null : response.data.optJSONObject("data");
                if (info != null) {
                    SPUtils.getInstance().put(KEY_DEVICE_V_USER_INFO, info.toString());
                }
            }

            @Override
            public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(coreRequest, response);
                LogUtils.log("refresh device vapp user info failed");
            }
        });
    }
}
