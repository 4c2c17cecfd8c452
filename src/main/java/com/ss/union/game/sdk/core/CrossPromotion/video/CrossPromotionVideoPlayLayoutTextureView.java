/*
 * Plays a muted local video file inside an inflated layout's TextureView, driving one MediaPlayer
 * from the texture's surface callbacks. playVideo opens a player on a path, and preparation starts
 * either through prepare() or, if the texture is not ready yet, when onSurfaceTextureAvailable
 * attaches the surface. onPrepared starts playback, onCompletion restarts it so the clip loops,
 * and onError rebuilds the player on the same path. When the texture is destroyed, the player and
 * surface are released and the playing position is kept, so the next available texture re-opens
 * videoPath and seeks back to it. The state field decides which of prepareWhenReady, pause and
 * resume take effect.
 */
package com.ss.union.game.sdk.core.CrossPromotion.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.io.File;

public class CrossPromotionVideoPlayLayoutTextureView extends FrameLayout  implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, TextureView.SurfaceTextureListener {

    public static final String TAG = "GVideoPlayLayout";
    private SurfaceHolder surfaceHolder;
    /**
     * The one player owned by this view; openDataSource replaces it, and releasePlayer and failed
     * opens leave it null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; it is created when the texture becomes available,
     * released when the texture is destroyed, and attached to each newly opened player while it
     * exists.
     */
    private Surface videoSurface;
    /**
     * Last path passed to openDataSource, reused to re-open the same file after an error or when a
     * new texture appears.
     */
    private String videoPath;

    /**
     * Playback position in milliseconds, saved when the texture is destroyed during playback;
     * onPrepared seeks to it when it is non-zero, and reset sets it back to 0.
     */
    private int playPosition;
    /**
     * Starts true and is cleared when a texture first becomes available; destroying the texture
     * does not set it back to true.
     */
    private boolean surfaceNotReady = true;

    /**
     * Moves from INIT to SURFACE_CREATED once a surface exists or a player is released, then
     * through PREPARED to PLAYING in onPrepared, with pause and resume swapping between PLAYING
     * and PAUSED.
     */
    enum PlaybackState {
        INIT(0),
        SURFACE_CREATED(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4);
        int code;

        PlaybackState(int code) {
            this.code = code;
        }
    }

    private PlaybackState state = PlaybackState.INIT;

    public CrossPromotionVideoPlayLayoutTextureView(Context context) {
        super(context);
        initView(context);
    }

    public CrossPromotionVideoPlayLayoutTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CrossPromotionVideoPlayLayoutTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout found by resource name into this frame and registers this view as the
     * listener of its TextureView, so the surface callbacks below drive the player.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(
                ResourceUtils.getLayoutIdByName("lg_cross_promotion_video_play_layout_texture"), this
        );
        TextureView textureView = v.findViewById(ResourceUtils.getIdByName("lg_texture_view"));
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Returns false for an empty path, a missing file or a failed open; true only means the player
     * is opened, not prepared. For example, with the texture already shown, playVideo followed by
     * prepare() starts playback; before the texture exists, state stays INIT and
     * onSurfaceTextureAvailable does the preparing instead.
     */
    public boolean playVideo(String videoPath) {
        // Once a surface has been available, the current player is released and the position reset
        // before a new source is opened on that surface.
        if (!surfaceNotReady) {
            reset();
        }
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        File file = new File(videoPath);
        if (!file.exists()) {
            return false;
        }
        return openDataSource(videoPath);
    }

    /**
     * Delegates to prepareWhenReady, so it only acts once a surface exists and an opened player is
     * waiting.
     */
    public void prepare() {
        prepareWhenReady();
    }

    /**
     * Acts only while PLAYING; in any other state, including while preparation is still running,
     * the call is ignored.
     */
    public void pause() {
        if (state == PlaybackState.PLAYING) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                state = PlaybackState.PAUSED;
            }
        }
    }

    /**
     * Restarts a paused player; a player that is only opened, not prepared, is left alone because
     * its state is still SURFACE_CREATED.
     */
    public void resume() {
        if (state == PlaybackState.PREPARED || state == PlaybackState.PAUSED) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                state = PlaybackState.PLAYING;
            }
        }
    }

    /**
     * Releases the player and zeroes the saved position, so the next prepared player starts from
     * the beginning; videoPath and the surface are kept.
     */
    public void reset() {
        releasePlayer();
        state = PlaybackState.SURFACE_CREATED;
        playPosition = 0;
    }

    /**
     * Builds a fresh muted player for the path, releasing any earlier one first, and attaches the
     * surface only if one exists; otherwise onSurfaceTextureAvailable attaches it later. It
     * neither prepares the player nor changes state.
     */
    private boolean openDataSource(String videoPath) {
        try {
            this.videoPath = videoPath;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            //静音
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setDataSource(videoPath);
            if (videoSurface != null) {
                mediaPlayer.setSurface(videoSurface);
            }
            return true;
        } catch (Exception ex) {
            // A player without a data source cannot prepare, so none is kept.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            return false;
        }
    }

    public void prepareWhenReady() {
        // Only an opened player that is not prepared yet may prepare; before a surface exists,
        // and once prepared or playing, this does nothing.
        if (state != PlaybackState.SURFACE_CREATED || mediaPlayer == null) {
            return;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The failed player is replaced by a new one on the same file, which restarts playback.
        // Returning true keeps MediaPlayer from calling onCompletion on the failed player.
        state = PlaybackState.SURFACE_CREATED;
        if (openDataSource(videoPath)) {
            prepareWhenReady();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Starts the finished player again from the beginning, so the clip plays in a loop until it is
     * paused or released.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    /**
     * Starts playback as soon as preparation ends, so state passes through PREPARED straight to
     * PLAYING. A saved position, for example 4200 ms kept when the texture was destroyed, is
     * sought after the start so play resumes there.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        state = PlaybackState.PREPARED;
        this.mediaPlayer.start();
        state = PlaybackState.PLAYING;
        if (playPosition != 0) {
            this.mediaPlayer.seekTo(playPosition);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Stops and frees the player and returns state to SURFACE_CREATED whether or not a player
     * existed; any exception from stop or release is swallowed.
     */
    public void releasePlayer() {
        try {
            state = PlaybackState.SURFACE_CREATED;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Marks the surface usable before opening, because prepareWhenReady only prepares in
        // SURFACE_CREATED.
        state = PlaybackState.SURFACE_CREATED;
        surfaceNotReady = false;
        // A player released on surface destruction is re-created here from the last path given to
        // playVideo; without a path that opens, nothing plays yet.
        videoSurface = new Surface(surface);
        if (mediaPlayer == null && !openDataSource(videoPath)) {
            return;
        }
        mediaPlayer.setSurface(videoSurface);
        prepareWhenReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Keeps the position only while the player is playing, then releases the player and the
     * wrapping Surface; returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
        releasePlayer();
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
