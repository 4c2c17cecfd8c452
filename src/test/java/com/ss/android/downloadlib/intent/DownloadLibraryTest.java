/*
 * Calls download library APIs directly, outside any SDK flow. app() first makes sure the
 * downloader and GlobalInfo use this test's application. The market test checks that launchMarket
 * returns false until the stack package is installed and an ACTION_VIEW intent for it resolves,
 * then inspects the started intent's extras. The parcel test walks the written bytes header by
 * header. The other tests cover when a model downloads with a patch, what DownloadShortInfo
 * compares in equals, and JsonUtils parsing and merging.
 */
package com.ss.android.downloadlib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.download.api.download.SimpleDownloadModel;
import com.ss.android.download.api.json.JsonUtils;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadlib.DownloadHelper;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.SdkTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Download library calls nothing in the SDK makes: model, short info, JSON, market launch, parcel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadLibraryTest {
    // Every config key of MarketLauncher is the hidden "", so one value is scheme, names and extra key.
    private static final String STACK = "com.market.stack";

    @BeforeClass
    public static void server() {
        // Called only to point the SDK's base-address property at the stub; no routes are added.
        SdkTest.server();
    }

    private static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes sure the downloader exists for this application before the context is set.
        TTDownloader.inst(app);
        GlobalInfo.setContext(app); // the downloader keeps the first test's application
        return app;
    }

    @Test
    public void launchNeedsAnInstalledStackAndAResolvablePage() throws Exception {
        Application app = app();
        JSONObject config = new JSONObject().put("", STACK);
        // Nothing is installed under STACK yet, so the launch is refused.
        assertFalse(MarketLauncher.launchMarket(app, "com.game", "42", config, null));
        PackageInfo stack = new PackageInfo();
        stack.packageName = STACK;
        shadowOf(app.getPackageManager()).installPackage(stack);
        // Installed but with no activity that resolves, the launch is still refused.
        assertFalse(MarketLauncher.launchMarket(app, "com.game", "42", config, null));

        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = STACK;
        page.activityInfo.name = STACK + ".Detail";
        // The page resolves only for ACTION_VIEW on Uri.parse(STACK), the one value the config
        // carries.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STACK)), page);
        assertTrue(MarketLauncher.launchMarket(app, "com.game", "42", config, null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("start_only_for_android", false));
        // The request list is read under the STACK key as well, since the config's single value
        // also serves as the extra's key.
        MarketRequest<?> request = (MarketRequest<?>) started.getParcelableArrayListExtra(STACK).get(0);
        assertEquals("com.game", request.launchInfo.packageName);
        assertEquals(STACK, request.target.packageName);
    }

    @Test
    public void requestIsWrittenAsHeaderAndAnnotatedFields() {
        app();
        MarketRequest<Parcelable> request = new MarketRequest<>();
        request.target = new MarketTarget();
        request.requestName = "req";
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The first int is a header word whose high 16 bits are all set; the next int is the
        // length of the rest. That length is dataSize minus 8, because the header takes two 4-byte
        // ints.
        assertEquals(20293 | 0xffff0000, parcel.readInt());
        assertEquals(parcel.dataSize() - 8, parcel.readInt());
        assertEquals(0xffff0000, parcel.readInt()); // type parameter block
        parcel.readInt();
        // The type parameter block holds an array with one string.
        assertEquals(1, parcel.createStringArray().length);
        assertEquals(1 | 0xffff0000, parcel.readInt()); // target
        // readInt() is evaluated before dataPosition(), so the skip starts just after the length
        // int and lands at the next field's header.
        parcel.setDataPosition(parcel.readInt() + parcel.dataPosition());
        // Field 2 follows: its header, then its length (skipped), then requestName.
        assertEquals(2 | 0xffff0000, parcel.readInt());
        parcel.readInt();
        assertEquals("req", parcel.readString());
        assertEquals(parcel.dataSize(), parcel.dataPosition()); // null launchInfo is left out
        // getInstance returns one shared instance.
        assertSame(DownloadHelper.getInstance(), DownloadHelper.getInstance());
    }

    @Test
    public void patchDownloadNeedsPatchMimeAndSwitchOn() throws Exception {
        SimpleDownloadModel.Builder builder = new SimpleDownloadModel.Builder().setId(3).setDownloadUrl("http://h/a.apk");
        // Without a mime type the model does not download with a patch.
        assertFalse(builder.build().shouldDownloadWithPatchApply());
        // The builder is reused, so the next build below keeps the patch mime type.
        assertTrue(builder.setMimeType("application/ttpatch").build().shouldDownloadWithPatchApply());
        builder.setDownloadSettings(new JSONObject().put("apk_update_handler_enable", 0));
        // With the patch mime type still set, a setting of 0 for apk_update_handler_enable
        // switches patch download off.
        assertFalse(builder.build().shouldDownloadWithPatchApply());
    }

    @Test
    public void shortInfoCopiesTheTaskAndIgnoresProgressInEquals() {
        DownloadInfo info = new DownloadInfo(5, true);
        info.setStatus(3);
        info.setCurBytes(40);
        info.setFailedException(new BaseException(404, "gone"));
        DownloadShortInfo first = new DownloadShortInfo();
        first.updateFrom(info);
        // errorCode comes from the failure's code, 404 here.
        assertEquals(404, first.errorCode);
        info.setCurBytes(90);
        DownloadShortInfo second = new DownloadShortInfo();
        second.updateFrom(info);
        // Only the byte count changed (40 to 90), and the two are still equal, so progress is not
        // compared.
        assertEquals(first, second);
        info.setStatus(4);
        second.updateFrom(info);
        // Changing the status from 3 to 4 makes them unequal.
        assertNotEquals(first, second);
    }

    @Test
    public void jsonUtilsParseLongsAndLetLaterJsonWin() throws Exception {
        assertEquals(12, JsonUtils.getLong(new JSONObject().put("n", "12"), "n"));
        // "12.5" is not a whole number and gives 0, where "12" gave 12.
        assertEquals(0, JsonUtils.getLong(new JSONObject().put("n", "12.5"), "n"));
        // Merging goes left to right and skips the null argument, so b ends up as 2 from the last
        // object.
        assertEquals("{\"a\":1,\"b\":2}", JsonUtils.mergeAll(new JSONObject().put("a", 1).put("b", 1), null, new JSONObject().put("b", 2)).toString());
    }
}
