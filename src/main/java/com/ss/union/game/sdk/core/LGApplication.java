/*
 * Starts SDK setup through ApplicationInitializer as soon as the process creates its Application.
 */
package com.ss.union.game.sdk.core;

import android.app.Application;

import com.ss.union.game.sdk.core.startup.ApplicationInitializer;

public class LGApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationInitializer.initialize(this);
    }
}
