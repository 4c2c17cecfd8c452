/*
 * Public entry point that runs the core setup, optionally plays the splash brand effect, and only
 * then hands over to InitManager and loads the modules. Listeners registered through addCallback
 * are queued until InitManager reports success through notifyInitialized, which sets the flag and
 * drains the queue. Listeners added after that are called at once. Every method that touches the
 * queue or the flag is synchronized on the class, so a listener cannot be queued after the queue
 * has been drained.
 */
package com.ss.union.game.sdk.core.init;

import android.content.Context;

import com.ss.union.game.sdk.common.util.ArgumentCheckerUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.module.ModuleLoader;
import com.ss.union.game.sdk.core.splashEffect.SplashEffectManager;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

import java.util.ArrayList;
import java.util.List;

public class InitDispatcher {
    private static volatile boolean initialized = false;

    /**
     * Holds listeners added before success; it is emptied by notifyInitialized and stays empty
     * afterwards, because addCallback then calls listeners directly.
     */
    private static List<LGSdkInitCallback> callbacks = new ArrayList<>();

    /**
     * 初始化SDK
     */
    public static synchronized void init(Context context) {
        // This method has no guard of its own; a repeat call is absorbed by the flag in
        // GameSdkCoreInit and by the singleton check in InitManager.init.
        ArgumentCheckerUtils.check(context, "context must not null");
        GameSdkCoreInit.init(context);
        initSplashEffect();
    }

    private static void initSplashEffect() {
        // When the splash effect is enabled, initCore waits for the effect's onFinish; otherwise
        // it runs at once.
        if (ConfigManager.AppConfig.isOpenSplashEffect()) {
            SplashEffectManager.init(GlobalApplicationUtils.getApplication());
            SplashEffectManager.show(GlobalApplicationUtils.getContext(), new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    initCore();
                }
            });
        } else {
            initCore();
        }
    }

    private static void initCore() {
        InitManager.init(GlobalApplicationUtils.getContext(), new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                notifyInitialized();
            }
        });

        // Runs as soon as InitManager.init returns, without waiting for the success callback
        // registered above.
        ModuleLoader.load();
    }

    public synchronized static void addCallback(LGSdkInitCallback callback) {
        if (callback == null) {
            return;
        }
        if (initialized) {
            callback.onInitSuccess();
        } else {
            callbacks.add(callback);
        }
    }

    public synchronized static void notifyInitialized() {
        initialized = true;
        if (callbacks != null) {
            for (LGSdkInitCallback callback : callbacks) {
                if (callback != null) {
                    callback.onInitSuccess();
                }
            }
            callbacks.clear();
        }
    }

    public synchronized static boolean isInitialized() {
        return initialized;
    }
}
