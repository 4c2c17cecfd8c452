package com.ss.union.game.sdk.core.startup;

import android.app.Application;

import com.ss.union.game.sdk.core.init.InitDispatcher;

/**
 * The one start of the SDK, called from the host's Application.onCreate.
 */
public class ApplicationInitializer {

    public static void initialize(Application application) {
        InitDispatcher.init(application);
    }
}
