// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk). getAdManager() works
// before init. The manager's loaders answer with stand-in ads built from the AdSlot (StandIn*.java
// beside this file); apps of download ads that finished downloading wait here to be installed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

import java.util.ArrayList;
import java.util.List;

public final class TTAdSdk {
    /**
     * getSDKVersion always hands back this fixed string, while the real SDK reports the version of
     * the library that is actually built in.
     */
    private static final String SDK_VERSION = "1.0.0";
    private static final TTAdManager MANAGER = new Manager();
    private static final List<StandInAd> waitingInstall = new ArrayList<>();
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    /**
     * Unlike the real TTAdSdk.init, which also takes a Context and starts the SDK, this one only
     * stores the config.
     */
    public static void init(TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void updateDid(String did) {
        TTAdConfig current = config;
        if (current != null) {
            current.did = did;
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static TTDownloadEventLogger downloadEventLogger() {
        TTAdConfig current = config;
        return current == null ? null : current.downloadEventLogger;
    }

    static synchronized void waitInstall(StandInAd ad) {
        waitingInstall.add(ad);
    }

    private static final class Manager implements TTAdManager {
        @Override
        public String getSDKVersion() {
            return SDK_VERSION;
        }

        @Override
        public boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener) {
            final StandInAd ad;
            synchronized (TTAdSdk.class) {
                if (waitingInstall.isEmpty() || activity == null || activity.isFinishing()) {
                    return false;
                }
                ad = waitingInstall.get(0);
            }
            new AlertDialog.Builder(activity)
                    .setMessage(ad.title + " is downloaded. Install it?")
                    .setCancelable(false)
                    .setPositiveButton("Install", (dialog, which) -> {
                        synchronized (TTAdSdk.class) {
                            waitingInstall.remove(ad);
                        }
                        ad.install();
                    })
                    .setNegativeButton("Exit", (dialog, which) -> {
                        if (listener != null) {
                            listener.onExitInstall();
                        }
                    })
                    .show();
            return true;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }
    }
}
