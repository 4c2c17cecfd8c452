/*
 * Holds the game's anti-addiction callback and asks the server about this device's real-name
 * status. globalAntiAddiction reads the callback at delivery time and runs it on the main thread.
 * It runs directly when already there and otherwise posts through a main-looper handler. The two
 * device calls post to a relative path with app_id added. They parse the reply's data object into
 * two booleans, or turn a missing data object or a network error into onFail.
 */
package com.ss.union.game.sdk.core.realName;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.realName.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import org.json.JSONObject;

/**
 * Implements the public LGRealNameManager and adds the SDK-internal device real-name calls. The
 * instance below is created eagerly when the class loads.
 */
public class LGRealNameManagerImpl implements LGRealNameManager {
    /**
     * Device real-name status and verification, relative to the server base address.
     */
    public static final String URL_DEVICE_REAL_NAME_STATUS = "/gsdk/real_name/device/status";
    public static final String URL_DEVICE_REAL_NAME_VERIFY = "/gsdk/real_name/device/verify";

    private static final LGRealNameManagerImpl instance = new LGRealNameManagerImpl();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * created the instance.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile, so a callback set on one thread is seen by deliveries on another. Null means
     * nobody listens.
     */
    private volatile LGAntiAddictionGlobalCallback globalCallback;

    public static LGRealNameManagerImpl getInstance() {
        return instance;
    }

    @Override
    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        // Passing null clears the callback, and later results are then dropped.
        globalCallback = callback;
    }

    /**
     * Hands the result to the game's global callback on the main thread. Without a callback the
     * result is dropped.
     */
    public void globalAntiAddiction(final LGAntiAddictionGlobalResult result) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                // Read once into a local so that a concurrent set cannot change the value between
                // the null check and the call. A posted delivery uses whichever callback is set
                // when it runs, not the one set when it was posted.
                LGAntiAddictionGlobalCallback callback = globalCallback;
                if (callback != null) {
                    callback.onTriggerAntiAddiction(result);
                }
            }
        };
        // On the main thread the result is delivered before globalAntiAddiction returns. On any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            handler.post(deliver);
        }
    }

    /**
     * Asks the server whether this device is real-named and adult.
     */
    public void checkDeviceRealName(LGRealNameCallback callback) {
        // No parameters are added here besides the app_id that request adds.
        request(CoreNetClient.post(URL_DEVICE_REAL_NAME_STATUS), callback);
    }

    /**
     * Sends the name and ID number the user entered on the real-name page to the server.
     */
    public void verifyDeviceRealName(String name, String idNumber, LGRealNameCallback callback) {
        // Both values are sent as given: no empty check happens here, because RealNameFragment
        // checks before calling.
        request(CoreNetClient.post(URL_DEVICE_REAL_NAME_VERIFY).param("name", name).param("id_number", idNumber), callback);
    }

    /**
     * Sends the request with the app id and answers the callback on the main thread from the
     * "data" object: is_real_name and is_adult.
     */
    private static void request(ACoreRequestPost request, final LGRealNameCallback callback) {
        // app_id is added to every call made through here, so callers add only their own
        // parameters.
        request.param("app_id", AppIdManager.lgAppID())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(coreRequest, response);
                        // The reply is a top-level JSON object with a nested "data" object. A null
                        // body, or a data value that is missing or not an object, counts as
                        // failure.
                        JSONObject data = response.data == null ? null : response.data.optJSONObject("data");
                        if (data == null) {
                            // The code falls back to -1 when the key is missing or the body is
                            // null, e.g. {"message":"x"} gives onFail(-1, "x").
                            int code = response.data == null ? -1 : response.data.optInt("code", -1);
                            String message = response.data == null ? "empty response" : response.data.optString("message");
                            callback.onFail(code, message);
                            return;
                        }
                        // optBoolean gives false for a missing key, so a data object without
                        // is_real_name reads as not real-named and not adult.
                        callback.onSuccess(data.optBoolean("is_real_name"), data.optBoolean("is_adult"));
                    }

                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> coreRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(coreRequest, response);
                        // A network error passes on the response's own code and message.
                        callback.onFail(response.code(), response.message());
                    }
                });
    }
}
