package com.ss.android.download.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.download.api.json.JsonUtils;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.options.DownloadEventConfig2;
import com.ss.android.downloadad.api.options.DownloadOptions;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.SdkTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadApiTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void patchDownloadNeedsPatchMimeAndSwitchOn() throws Exception {
        SimpleDownloadModel.Builder builder = new SimpleDownloadModel.Builder().setId(3).setDownloadUrl("http://h/a.apk");
        assertFalse(builder.build().shouldDownloadWithPatchApply());
        assertTrue(builder.setMimeType("application/ttpatch").build().shouldDownloadWithPatchApply());
        builder.setDownloadSettings(new JSONObject().put("apk_update_handler_enable", 0));
        assertFalse(builder.build().shouldDownloadWithPatchApply());
    }

    @Test
    public void shortInfoCopiesTheTaskAndIgnoresProgressInEquals() {
        DownloadInfo info = new DownloadInfo(5, true);
        info.setStatus(3);
        info.setTotalBytes(100);
        info.setCurBytes(40);
        info.setFailedException(new BaseException(404, "gone"));
        DownloadShortInfo first = new DownloadShortInfo();
        first.updateFrom(info);
        assertEquals(404, first.errorCode);
        assertTrue(first.onlyWifi);
        info.setCurBytes(90);
        DownloadShortInfo second = new DownloadShortInfo();
        second.updateFrom(info);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        info.setStatus(4);
        second.updateFrom(info);
        assertNotEquals(first, second);
    }

    @Test
    public void optionBuildersKeepTheirDefaults() {
        DownloadOptions options = new DownloadOptions.DownloadOptionsBuilder().setLinkMode(2).build();
        assertEquals(2, options.getLinkMode());
        assertTrue(options.enableShowComplianceDialog());
        assertTrue(options.enableNewActivity());
        assertEquals(1, options.getDowloadChunkCount());
        DownloadEventConfig2 config = new DownloadEventConfig2.DownloadEventConfigBuilder().setClickStartLabel("s").build();
        assertEquals("s", config.getClickStartLabel());
        assertTrue(config.isEnableClickEvent());
        assertFalse(config.isEnableV3Event());
    }

    @Test
    public void jsonUtilsParseLongsAndLetLaterJsonWin() throws Exception {
        assertEquals(12, JsonUtils.getLong(new JSONObject().put("n", "12"), "n"));
        assertEquals(0, JsonUtils.getLong(new JSONObject().put("n", "12.5"), "n"));
        JSONObject merged = JsonUtils.mergeAll(new JSONObject().put("a", 1).put("b", 1), null, new JSONObject().put("b", 2));
        assertEquals(1, merged.getInt("a"));
        assertEquals(2, merged.getInt("b"));
    }
}
