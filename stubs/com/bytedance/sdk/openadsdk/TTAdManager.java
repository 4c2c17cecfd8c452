// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager), got from
// TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

public interface TTAdManager {
    String getSDKVersion();

    /**
     * Shows the "install the downloaded app?" dialog when an ad's app is downloaded but not
     * installed; returns whether it was shown.
     */
    boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener);

    TTAdNative createAdNative(Context context);
}
