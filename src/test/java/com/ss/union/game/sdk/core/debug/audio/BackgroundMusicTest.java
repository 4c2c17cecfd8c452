/*
 * Checks that the debug service's play call leaves a playing player in BackgroundMusicPlayer's
 * singleton. It also checks that a second play keeps that same player object, and that stop clears
 * the field and halts the old player.
 */
package com.ss.union.game.sdk.core.debug.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.audio.inter.IAudioControl;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.debug.IDebugService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test music through the debug service: plays the bundled asset; a repeated play keeps the player. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void repeatedPlayIsIgnoredAndStopEnds() {
        // Robolectric's media player needs media info for a data source before it can prepare;
        // every source here gets a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        IDebugService debug = LGSDKCore.getDebugService();
        debug.playBackgroundMusic();
        SdkTest.idle();
        IAudioControl playing = BackgroundMusicPlayer.getInstance().player;
        assertTrue(playing.isPlaying());

        debug.playBackgroundMusic();
        SdkTest.idle();
        assertSame(playing, BackgroundMusicPlayer.getInstance().player);

        debug.stopBackgroundMusic();
        // There is no idling before this check, so the stop call must clear the field at once.
        assertNull(BackgroundMusicPlayer.getInstance().player);
        assertFalse(playing.isPlaying());
    }
}
