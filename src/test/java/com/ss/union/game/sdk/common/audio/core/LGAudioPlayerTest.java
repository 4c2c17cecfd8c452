/*
 * Checks how an audio player reports stopping and failing, using Robolectric's ShadowMediaPlayer
 * as the media backend. newPlayer builds a looping player whose listener appends "stop" or "error"
 * to the events list. Each test plays a URL, lets the player settle with SdkTest.idle, stops it,
 * and compares the recorded events. A URL with registered media info plays. One without it fails,
 * so the error is reported and the later stop is not.
 */
package com.ss.union.game.sdk.common.audio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.audio.inter.AudioPlayListenerAdapter;
import com.ss.union.game.sdk.common.audio.inter.IAudioControl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LGAudioPlayerTest {

    private static final String URL = "http://127.0.0.1/music.mp3";
    /**
     * JUnit makes a new test instance for each method, so this list starts empty in each test and
     * holds only that test's listener calls.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    private IAudioControl newPlayer() {
        return LGAudioPlayer.newAudioPlayer().setLooping(true).registerPlayListener(new AudioPlayListenerAdapter() {
            @Override
            public void onStop() {
                events.add("stop");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                events.add("error");
            }
        });
    }

    @Test
    public void stopTwiceReportsStopOnce() {
        // MediaInfo(1000, 0) gives the source a 1000 ms duration and no preparation delay, so the
        // player can start. The second test registers nothing for its URL, and that is what makes
        // its source fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        IAudioControl player = newPlayer();
        player.play(URL);
        SdkTest.idle();
        assertTrue(player.isPlaying());
        assertEquals(URL, player.getPlayUrl());

        player.stop();
        // The repeated stop must not report again: exactly one "stop" is expected below.
        player.stop();
        assertFalse(player.isPlaying());
        assertEquals(List.of("stop"), events);
    }

    @Test
    public void failedSourceReportsErrorAndNoStop() {
        IAudioControl player = newPlayer();
        player.play("http://127.0.0.1/unknown.mp3");
        SdkTest.idle();
        // Stopping a player whose source failed reports nothing, so the only event is the error.
        player.stop();
        assertFalse(player.isPlaying());
        assertEquals(List.of("error"), events);
    }
}
