package com.ss.union.game.sdk.core.module;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceProvider;

import java.lang.reflect.Field;

/**
 * Loads the SDK's optional modules found on the class path. Core cannot import them, so each is
 * found by class name and its static INSTANCE is read.
 */
public class ModuleLoader {
    private static final String PAY_SERVICE_CLASS = "com.ss.union.game.sdk.pay.PayServiceImpl";

    public static void load() {
        Object pay = loadInstance(PAY_SERVICE_CLASS);
        if (pay instanceof IValueAddedService) {
            ValueAddedServiceProvider.setInstance((IValueAddedService) pay);
        }
    }

    private static Object loadInstance(String className) {
        try {
            Field field = Class.forName(className).getDeclaredField("INSTANCE");
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable t) {
            LogUtils.log("module not loaded: " + className);
            return null;
        }
    }
}
