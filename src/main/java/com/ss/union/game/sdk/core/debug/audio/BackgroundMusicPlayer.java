/*
 * Holds one looping audio player reference for background music and shares it through a
 * double-checked singleton. Each play call first releases any current player and builds a new one
 * through LGAudioPlayer, unless music is already playing. Stopping, completion, an error or an
 * explicit stop call all drop the player through release, so the next play starts fresh.
 */
package com.ss.union.game.sdk.core.debug.audio;

import com.ss.union.game.sdk.common.audio.core.LGAudioPlayer;
import com.ss.union.game.sdk.common.audio.inter.AudioPlayListenerAdapter;
import com.ss.union.game.sdk.common.audio.inter.IAudioControl;

public class BackgroundMusicPlayer {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile BackgroundMusicPlayer instance;
    IAudioControl player;

    public static BackgroundMusicPlayer getInstance() {
        if (instance == null) {
            synchronized (BackgroundMusicPlayer.class) {
                if (instance == null) {
                    instance = new BackgroundMusicPlayer();
                }
            }
        }
        return instance;
    }

    private BackgroundMusicPlayer() {
    }

    /**
     * 播放预定的音乐文件
     */
    public void playDefaultMusic() {
        // While playing, the asset is not restarted; an idle or finished player is replaced.
        if (player != null && player.isPlaying()) {
            // 正在播放
            return;
        }
        release();
        player = createPlayer();
        player.playAsset("music_suwei.mp3");
    }

    /**
     * 播放指定地址的音乐
     *
     * @param url 音乐地址
     */
    public void playUrl(String url) {
        // If the same URL is already playing it is kept; a different URL or an idle player leads
        // to release and a fresh player.
        if (player != null && player.isPlaying()) {
            // 正在播放
            if (player.getPlayUrl().equals(url)) {
                // 同一个音乐不播放
                return;
            }
        }
        release();
        player = createPlayer();
        player.play(url);
    }

    public void stop() {
        release();
    }

    private IAudioControl createPlayer() {
        return LGAudioPlayer.newAudioPlayer().setLooping(true).registerPlayListener(new AudioPlayListenerAdapter() {
            @Override
            public void onStop() {
                super.onStop();
                release();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                release();
            }

            @Override
            public void onPlayCompletion() {
                super.onPlayCompletion();
                release();
            }
        });
    }

    private void release() {
        if (player != null) {
            player.stop();
        }
        player = null;
    }

}
