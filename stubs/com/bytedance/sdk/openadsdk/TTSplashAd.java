// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd): only handed to the
// game, the project's code calls none of its members.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
