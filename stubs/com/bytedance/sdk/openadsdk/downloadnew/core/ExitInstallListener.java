// Stand-in for the ad SDK's exit-install listener (com.bytedance.sdk.openadsdk.downloadnew.core):
// told when the player chooses to exit from the "install the downloaded app?" dialog.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
