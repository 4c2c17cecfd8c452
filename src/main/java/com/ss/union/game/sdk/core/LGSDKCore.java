/*
 * A static entry point for games: it forwards calls to init dispatch and crash reporting, and
 * returns the singletons for real-name, ad, mediation, value-added and debug services. The
 * cross-promotion calls first check that init has succeeded and otherwise only log an error.
 * Callers should therefore use them only once isSdkInitSuccess returns true.
 */
package com.ss.union.game.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ss.union.game.sdk.core.CrossPromotion.CrossPromotionManager;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.ad.AdServiceImpl;
import com.ss.union.game.sdk.core.ad.LGAdService;
import com.ss.union.game.sdk.core.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.core.ad_mediation.MediationAdServiceProvider;
import com.ss.union.game.sdk.core.base.config.ConfigInitializer;
import com.ss.union.game.sdk.core.debug.DebugServiceImpl;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.InitDispatcher;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceProvider;

public class LGSDKCore {

    public static void addSdkInitCallback(LGSdkInitCallback callback) {
        // Callbacks are held by InitDispatcher; LGSDKCore has no fields of its own.
        InitDispatcher.addCallback(callback);
    }

    public static boolean isSdkInitSuccess() {
        return InitDispatcher.isInitialized();
    }

    public static void triggerCrash() {
        // Runs only when ConfigInitializer.debug is set and does nothing otherwise.
        if (ConfigInitializer.debug) {
            // new Handler() binds to the calling thread's Looper, so the call needs a thread that
            // has one, such as the main thread. The exception is thrown later when the message
            // runs, outside the caller's stack, so the caller cannot catch it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    throw new NullPointerException("test crash");
                }
            });
        }
    }

    public static void reportException(String digest, String msg) {
        ApmReporter.reportException(digest, msg);
    }

    public static void addApmTags(String key, String value) {
        ApmReporter.addTags(key, value);
    }

    /**
     * 实名管理器
     *
     * @return LGRealNameManager
     */
    public static LGRealNameManager getRealNameManager() {
        return LGRealNameManagerImpl.getInstance();
    }

    /**
     * 聚合广告服务
     *
     * @return LGMediationAdService
     */
    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceProvider.getInstance();
    }

    /**
     * 广告服务
     *
     * @return LGAdService
     */
    public static LGAdService getAdService() {
        return AdServiceImpl.getInstance();
    }

    /**
     * 增值服务
     *
     * @return IValueAddedService
     */
    public static IValueAddedService getAddedService() {
        return ValueAddedServiceProvider.getInstance();
    }

    /**
     * 调试服务
     *
     * @return IDebugService
     */
    public static IDebugService getDebugService() {
        return DebugServiceImpl.getInstance();
    }


    // 交叉推广相关
    public static void showCrossPromotion(final Activity activity, final int iconPosX, final int iconPosY) {
        // Before init succeeds, the call only logs under the "LGSDK" tag and returns; nothing is
        // queued to run later.
        if (!isSdkInitSuccess()) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        CrossPromotionManager.show(activity, iconPosX, iconPosY);
    }

    public static void dismissCrossPromotion() {
        if (!isSdkInitSuccess()) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        CrossPromotionManager.dismiss();
    }
}
