package com.ss.union.game.sdk.core.CrossPromotion.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

import com.ss.union.game.sdk.SdkTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The window's video: played on the view's surface, and started again after a playback error. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionVideoPlayLayoutTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void playsOnceTheSurfaceIsThereAndRestartsAfterAnError() throws Exception {
        File video = File.createTempFile("promo", ".mp4");
        final DataSource file = DataSource.toDataSource(video.getPath());
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // as on a device, a call in a state that does not allow it throws, and only the file opens
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        final ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 0);
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> !source.equals(file) ? null
                : players.size() == 2 ? failing : new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // a surface before any video: nothing is played
        new CrossPromotionVideoPlayLayoutTextureView(activity).onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);

        // a video given before the surface plays once the surface is there
        CrossPromotionVideoPlayLayoutTextureView view = new CrossPromotionVideoPlayLayoutTextureView(activity);
        view.playVideo(video.getPath());
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        ShadowLooper.idleMainLooper();
        assertEquals(State.STARTED, players.get(1).getState());
        // prepare while playing does nothing
        view.prepare();

        // after an error a new player plays the file again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(State.END, players.get(1).getState());
        assertEquals(State.STARTED, players.get(2).getState());
    }
}
