/*
 * Wraps the game-protection library: init configures it at most once with the app ID, sandbox mode
 * for debug builds and the accountless flag, then starts its content verifier. The other calls
 * forward device, user and chat data only after init has succeeded.
 */
package com.ss.union.game.sdk.core.protect;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.gameprotect.ContentVerifier;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class GameProtectHelper {
    private static final String TAG = "GameProtect";
    /**
     * Set only after both library init calls return without throwing, so a failed init can be
     * retried by calling init again.
     */
    private static boolean initialized = false;


    public static void init(String appId, boolean isDebug, boolean isAccountless) {
        try {
            Context context = GlobalApplicationUtils.getContext();
            if (context == null) {
                LogUtils.log(TAG, "initGpSDk context is null");
                return;
            }
            if (TextUtils.isEmpty(appId)) {
                LogUtils.log(TAG, "initGpSDk ap_appID is null");
                return;
            }
            if (initialized) {
                // 已经初始化
                return;
            }
            GameProtect.init(new UserConfig.Builder(context, appId)
                    .setRegion(1)
                    .setSandbox(isDebug)
                    .setAccountless(isAccountless)
                    .build());
            ContentVerifier.getInstance().init();
            initialized = true;
        } catch (Throwable ignored) {
        }
    }

    public static void setDeviceInfo(String did, String iid) {
        if (initialized) {
            // Device info is forwarded only with a non-empty did; iid is passed as given, even
            // if empty.
            if (!TextUtils.isEmpty(did)) {
                GameProtect.setDeviceInfo(did, iid);
            }
        }
    }

    public static void setUserInfo(String userId) {
        if (initialized) {
            // Ignored until init has succeeded, like setDeviceInfo.
            GameProtect.setUserInfo(0, userId);
        }
    }

    public static int checkChatContent(String content) {
        if (initialized) {
            return ContentVerifier.getInstance().verifyChatContent(content);
        }
        // Returns -1 when init has not succeeded; otherwise the value comes straight from the
        // verifier.
        return -1;
    }

}
