package com.ss.union.game.sdk.core.base.config;

/**
 * Settings taken once the user has agreed to start the SDK's services.
 */
public class ConfigInitializer {
    /**
     * The host's debug switch (ConfigManager.AppConfig.isDebug()), set by init().
     */
    public static boolean debug = false;

    public static void init() {
        debug = ConfigManager.AppConfig.isDebug();
    }
}
