/*
 * Performs the one-time core setup of the SDK. It stores the application context, loads
 * configuration, derives the logger settings from it and prepares the app IDs, then dumps the
 * config check. It then starts the activity, file, network, page-event and DanJuan helpers and
 * finally the JLibrary entry. The synchronized init and the volatile flag make repeat calls return
 * at once. The flag is set only after every step has run, so a step that throws leaves it false
 * and the next call repeats the whole sequence.
 */
package com.ss.union.game.sdk.core.init;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.checker.ConfigChecker;
import com.ss.union.game.sdk.core.util.DanJuanUtils;

public class GameSdkCoreInit {
    private static volatile boolean initialized = false;


    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }

        GlobalApplicationUtils.init(context);
        ConfigManager.init();
        LogUtils.isDebug = ConfigManager.AppConfig.isDebug();
        LogUtils.COMMON_TAG = ConfigManager.AppConfig.loggerPrefix() + "-2000";
        AppIdManager.init();

        new ConfigChecker().dumpConfig(false);

        ActivityUtils.init(context);
        FileUtils.init("", "");

        CoreNetClient.init(context, AppIdManager.sdkDemoAid());
        PageStater.init(context, null);
        DanJuanUtils.init(context);
        initJLibrary();
        initialized = true;
    }

    private static void initJLibrary() {
        //初始化jLibrary
        try {
            JLibrary.InitEntry(GlobalApplicationUtils.getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
