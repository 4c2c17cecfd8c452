// Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): interaction types,
// image mode, title-bar theme, network state and show scenes, as the project's code uses them.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 1;
    int INTERACTION_TYPE_LANDING_PAGE = 2;
    int INTERACTION_TYPE_DOWNLOAD = 3;
    int INTERACTION_TYPE_DIAL = 4;

    int IMAGE_MODE_LARGE_IMG = 3;

    int TITLE_BAR_THEME_DARK = 1;

    int NETWORK_STATE_WIFI = 4;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
