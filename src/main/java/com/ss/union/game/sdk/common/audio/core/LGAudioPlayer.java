/*
 * Plays one audio source, a bundled asset or a URL, on a single MediaPlayer created by the first
 * play call. The mediaPlayer field is the active flag: begin sets it, release clears it, and each
 * callback compares its player with it so a player already released is ignored. Preparation is
 * asynchronous and playback starts in onPrepared. stop, completion, error and setup failures all
 * go through release, whose result decides whether the listener is told, so a playback reports one
 * ending only.
 */
package com.ss.union.game.sdk.common.audio.core;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ss.union.game.sdk.common.audio.inter.IAudioControl;
import com.ss.union.game.sdk.common.audio.inter.IAudioPlayListener;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * IAudioControl on a MediaPlayer. The player is released on stop, error and completion; each of
 * those is reported once.
 */
public class LGAudioPlayer implements IAudioControl {

    private MediaPlayer mediaPlayer;
    private IAudioPlayListener listener;
    /**
     * Kept so a setLooping call made before play still reaches the player that begin creates.
     */
    private boolean looping;
    /**
     * Set by begin and not cleared by release, so it keeps the last source after playback ends.
     */
    private String playUrl = "";

    public static IAudioControl newAudioPlayer() {
        return new LGAudioPlayer();
    }

    private LGAudioPlayer() {
    }

    @Override
    public IAudioControl setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
        return this;
    }

    @Override
    public IAudioControl registerPlayListener(IAudioPlayListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    @Override
    public void playAsset(String assetName) {
        if (!begin(assetName)) {
            return;
        }
        try {
            // openFd fails for an asset stored compressed; that exception ends up in fail like any
            // other setup error.
            AssetFileDescriptor fd = GlobalApplicationUtils.getContext().getAssets().openFd(assetName);
            try {
                // The offset and length are needed because the descriptor points into the packaged
                // file, not at a separate audio file.
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                // Closed whether or not setDataSource throws.
                fd.close();
            }
            // Returns at once; the start happens later in the onPrepared listener installed by
            // begin.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void play(String url) {
        if (!begin(url)) {
            return;
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void stop() {
        // On an idle or already ended player release returns false, so repeated stop calls report
        // onStop at most once.
        if (release() && listener != null) {
            listener.onStop();
        }
    }

    /**
     * One player plays once; a second play call is ignored.
     */
    private boolean begin(String source) {
        // A null source is ignored before anything is created, so isPlaying stays false.
        if (mediaPlayer != null || source == null) {
            return false;
        }
        // Recorded before the data source is set, so getPlayUrl reports the source even when setup
        // then fails.
        playUrl = source;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If stop ran while preparing, mediaPlayer is null or another player, so this
                // player is not started.
                if (mediaPlayer == mp) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // release runs before the listener, so inside onPlayCompletion isPlaying already
                // returns false.
                if (mediaPlayer == mp && release() && listener != null) {
                    listener.onPlayCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaPlayer == mp && release() && listener != null) {
                    listener.onError(what, "media player error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with an onCompletion call.
                return true;
            }
        });
        return true;
    }

    private void fail(Exception e) {
        if (release() && listener != null) {
            // getMessage may be null; String.valueOf then sends the text "null". Setup failures
            // use code -1.
            listener.onError(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * @return false when nothing was playing.
     */
    private boolean release() {
        // The field is cleared before stopping, so a second release, from stop or a callback,
        // returns false and reports nothing.
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return false;
        }
        mediaPlayer = null;
        try {
            // stop throws IllegalStateException while the player is still preparing; release below
            // runs either way.
            player.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        player.release();
        return true;
    }
}
