package com.ss.union.game.sdk.core.realName.manager;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

/**
 * Hands the adult state of the signed-in user, or of the device when nobody is signed in, to
 * AppLog.
 */
public class RealNameManager {

    public static void syncUser(User user) {
        AppLogManager.getInstance().updateUserInfo(user.openId, user.nickName, user.isAdult, AppIdManager.lgAppID());
    }

    public static void syncDeviceAdult(boolean isAdult) {
        AppLogManager.getInstance().updateDeviceAdultInfo(isAdult, AppIdManager.lgAppID());
    }

    /**
     * A new adult state from a real-name check: sent for the signed-in user if there is one,
     * else for the device.
     */
    public static void updateAdultState(boolean isAdult) {
        User user = LGAccountDataUtil.getCurrentUserLocal();
        if (user != null) {
            AppLogManager.getInstance().updateUserInfo(user.openId, user.nickName, isAdult, AppIdManager.lgAppID());
        } else {
            syncDeviceAdult(isAdult);
        }
    }
}
