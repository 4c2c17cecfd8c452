/*
 * Routes the config URL to a reply with a share count of 3 and two share videos, starts the SDK,
 * and reads results back through ConfigManager's HighQualityVideo view. Show counts are changed
 * directly in the ShareVideoDao table to steer which video queryShouldShowVideo picks. The share
 * count path is then driven by editing the lg_game_option preferences: the stored last-update time
 * decides whether an applied share_count is taken or the stored count is kept.
 */
package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.antiAddiction.Pages;
import com.ss.union.game.sdk.core.base.config.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.database.ShareVideoDao;
import com.ss.union.game.sdk.core.base.database.GameDatabase;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game option's share videos are stored at init; the least shown one is offered next. The share count is
 * renewed once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoOptionTest {

    @BeforeClass
    public static void routes() {
        // Registered once for the class, before the test starts the SDK, so the start's config
        // request gets this reply.
        SdkTest.server().route(CoreUrls.URL_CONFIG, Pages.ok("{\"high_quality_video\":{\"share_count\":3,\"video_share_configs\":["
                + "{\"video_id\":1,\"video_url\":\"https://example.com/v1.mp4\"},{\"video_id\":2,\"video_url\":\"https://example.com/v2.mp4\"}]}}"));
    }

    @Test
    public void leastShownVideoComesNextAndShareCountRenewsOnceADay() throws Exception {
        // Before start nothing is stored, so there is no video to offer.
        assertNull(ConfigManager.GameOption.HighQualityVideo.queryShouldShowVideo());
        Pages.start();
        // The share_count of 3 from the routed reply is in effect after start.
        assertEquals(3, ConfigManager.GameOption.HighQualityVideo.getShareCount());
        ShareVideoDao videos = GameDatabase.getInstance(GlobalApplicationUtils.getContext()).getShareVideo();
        // Video 1 now has 4 shows, more than video 2, so video 2 is picked next.
        videos.updateShowCount(1, 4);
        GameSDKOption.VideoShareConfig next = ConfigManager.GameOption.HighQualityVideo.queryShouldShowVideo();
        assertEquals(2, next.videoId);
        assertEquals("https://example.com/v2.mp4", next.videoUrl);
        // Video 2 at 6 shows now exceeds video 1 at 4, so the pick switches back to video 1.
        videos.updateShowCount(2, 6);
        assertEquals(1, ConfigManager.GameOption.HighQualityVideo.queryShouldShowVideo().videoId);

        // on a later day the server's count is taken once; another apply that day keeps what is left
        SPUtils prefs = SPUtils.getInstance("lg_game_option");
        // Last update set two days back (2 * 86400000 ms), so the next apply counts as a new day
        // and takes the server's count.
        prefs.put("sp_key_high_quality_video_last_update_time", System.currentTimeMillis() - 2 * 86400000L);
        GameSDKOption option = GameSDKOption.fromJson(new JSONObject("{\"high_quality_video\":{\"share_count\":5}}"));
        option.antiAddiction = null; // a part left out is skipped, like the others
        ConfigManager.GameOption.updateGameOption(option);
        assertEquals(5, ConfigManager.GameOption.HighQualityVideo.getShareCount());
        // The stored count is lowered to 1, as if shares were used; the same-day apply below must
        // keep 1 rather than reset it to 5.
        prefs.put("sp_key_high_quality_video_share_count", 1);
        ConfigManager.GameOption.updateGameOption(option);
        assertEquals(1, ConfigManager.GameOption.HighQualityVideo.getShareCount());
    }
}
