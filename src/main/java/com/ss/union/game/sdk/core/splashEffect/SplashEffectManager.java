/*
 * Runs the brand splash as its own activity and follows it through activity lifecycle callbacks.
 * init registers those callbacks once and must come before show, because only they record the
 * splash activity that closeSplash finishes. show starts the activity and posts finish on the main
 * thread after SPLASH_DURATION_MS; finish closes the splash and calls the listener. A splash
 * activity created after finish has already run is closed in onActivityCreated.
 */
package com.ss.union.game.sdk.core.splashEffect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

/**
 * Shows the brand splash before SDK init. After SPLASH_DURATION_MS the splash closes and the
 * listener hears onFinish; a splash screen that only comes up later is closed at once.
 */
public class SplashEffectManager {
    static final long SPLASH_DURATION_MS = 1500;

    /**
     * Keeps init from registering the lifecycle callbacks a second time.
     */
    private static boolean registered = false;
    /**
     * Set by finish and reset by show; it lets a late splash be closed at once and keeps a second
     * finish from calling the listener again.
     */
    private static boolean finished = false;
    private static Activity splashActivity;
    private static LGSplashBrandEffectListener listener;

    public static void init(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof SplashEffectActivity) {
                    splashActivity = activity;
                    if (finished) {
                        closeSplash();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == splashActivity) {
                    // Dropped on destroy so closeSplash never finishes an activity that is already
                    // gone.
                    splashActivity = null;
                }
            }
        });
    }

    public static void show(Context context, LGSplashBrandEffectListener effectListener) {
        listener = effectListener;
        finished = false;
        Intent intent = new Intent(context, SplashEffectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_DURATION_MS);
    }

    private static void finish() {
        if (finished) {
            return;
        }
        finished = true;
        closeSplash();
        LGSplashBrandEffectListener effectListener = listener;
        // Cleared before onFinish, so a listener that calls show again keeps the new listener that
        // show stores.
        listener = null;
        if (effectListener != null) {
            effectListener.onFinish();
        }
    }

    public static void onInitSuccess() {
        closeSplash();
    }

    private static void closeSplash() {
        if (splashActivity != null && !splashActivity.isFinishing()) {
            splashActivity.finish();
        }
    }
}
