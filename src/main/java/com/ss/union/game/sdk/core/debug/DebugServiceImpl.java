/*
 * Implements the debug service as a lazily created singleton that forwards to the SDK version
 * screen, the ad service's version string and the shared background music player.
 */
package com.ss.union.game.sdk.core.debug;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.debug.audio.BackgroundMusicPlayer;
import com.ss.union.game.sdk.core.debug.sdkVersion.SdkVersionFragment;

public class DebugServiceImpl implements IDebugService {

    /**
     * The holder class is loaded only on the first getInstance call, so class initialization
     * creates the single instance without explicit locking.
     */
    private static class Holder {
        private static final IDebugService INSTANCE = new DebugServiceImpl();
    }

    public static IDebugService getInstance() {
        return Holder.INSTANCE;
    }


    @Override
    public void showSdkVersion() {
        // Showing the version screen is skipped silently until SDK init has succeeded.
        if (!LGSDKCore.isSdkInitSuccess()) return;
        SdkVersionFragment.show();
    }

    @Override
    public String getSdkVersion() {
        return "2000" + " - " + LGSDKCore.getAdService().getSDKVersion();
    }

    @Override
    public void playBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().playDefaultMusic();
    }

    @Override
    public void stopBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().stop();
    }
}
