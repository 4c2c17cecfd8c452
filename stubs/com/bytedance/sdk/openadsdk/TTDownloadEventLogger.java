// Stand-in for the ad SDK's download event logger hook (com.bytedance.sdk.openadsdk): the host hands
// it to TTAdSdk.init and the stand-in ad SDK passes ad download events to it.
package com.bytedance.sdk.openadsdk;

import com.ss.android.download.api.model.DownloadEventModel;

public interface TTDownloadEventLogger {
    void onV3Event(DownloadEventModel model);

    void onEvent(DownloadEventModel model);

    boolean shouldFilterOpenSdkLog();
}
