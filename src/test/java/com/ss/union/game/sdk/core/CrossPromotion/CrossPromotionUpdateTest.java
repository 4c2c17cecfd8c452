/*
 * Checks what init does with the cross-promotion list. It checks that the update request carries
 * AppLog's device id and that the two games with videos have them downloaded into the app's
 * external Downloads folder. Each downloaded item is taken as next promotion once and then given a
 * show count of 5. Game 13, whose video cannot be fetched, is stored with video_download 0 and
 * never offered, even after its download is marked started.
 */
package com.ss.union.game.sdk.core.CrossPromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionUpdateTest {

    private static SdkServerStub server;

    @BeforeClass
    public static void serve() {
        server = PromoServer.start();
    }

    /**
     * Runs before each test and so before SdkTest.waitInit, so init sees mounted storage and
     * granted permissions.
     */
    @Before
    public void mount() {
        PromoServer.device();
    }

    @Test
    public void listFetchedWithDeviceIdItemsStoredVideosDownloaded() throws Exception {
        SdkTest.waitInit();
        PromoServer.waitVideos();

        // get(0) is the first update request that init sent.
        SdkServerStub.Request request = server.requests(CoreUrls.CrossPromotion.URL_CROSS_PROMOTION_UPDATE).get(0);
        assertEquals(AppLog.getDid(), request.params().get("bd_did"));
        File folder = GlobalApplicationUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        int recIds = 0;
        // Two rounds because 11 and 12 are the only games whose videos download.
        for (int i = 0; i < 2; i++) {
            CrossPromotionItem item = PromoServer.dao().getNextPromotion();
            File video = new File(item.getVideoLocalPath());
            assertEquals(folder, video.getParentFile());
            // The file holds exactly what the stub served for that game, "video-" followed by the
            // rec id.
            assertEquals("video-" + item.getRecId(), new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
            assertEquals("Play", item.getButtonText());
            // the least shown downloaded game comes next
            PromoServer.dao().updateShowCount(item.getRecId(), 5);
            recIds += item.getRecId();
        }
        // With rec ids 11, 12 and 13, a sum of 23 is reached only by 11 plus 12, so both videos
        // were offered, once each.
        assertEquals(11 + 12, recIds);
        // the game whose video is missing on the server is stored but never offered
        assertEquals(0, PromoServer.column(13, "video_download"));
        assertTrue(PromoServer.dao().getNextPromotion().getRecId() != 13);
        // nor once its game's download has started
        PromoServer.dao().updateStartDownload(13, 1);
        assertTrue(PromoServer.dao().getNextPromotion().getRecId() != 13);
    }
}
