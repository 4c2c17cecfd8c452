package com.ss.android.downloadlib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.ss.android.downloadlib.DownloadHelper;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.union.game.sdk.SdkTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketLauncherTest {
    // Every config key of MarketLauncher is the hidden "", so one value serves as scheme, names and key.
    private static final String STACK = "com.market.stack";
    private Application app;

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TTDownloader.inst(app);
        // The downloader keeps the first test's application; each test has its own.
        GlobalInfo.setContext(app);
    }

    @Test
    public void nothingResolvableGivesFalse() throws Exception {
        assertFalse(MarketLauncher.launchMarket(app, "com.game", "42", new JSONObject().put("", STACK), null));
        assertFalse(MarketLauncher.launchMarket(app, "com.game", "42", null, null));
    }

    @Test
    public void installedStackWithResolvablePageIsStarted() throws Exception {
        PackageInfo stack = new PackageInfo();
        stack.packageName = STACK;
        shadowOf(app.getPackageManager()).installPackage(stack);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = STACK;
        resolveInfo.activityInfo.name = STACK + ".Detail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STACK)), resolveInfo);

        assertTrue(MarketLauncher.launchMarket(app, "com.game", "42", new JSONObject().put("", STACK), null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getBooleanExtra("start_only_for_android", false));
        MarketRequest<?> request = (MarketRequest<?>) started.getParcelableArrayListExtra(STACK).get(0);
        assertEquals("com.game", request.launchInfo.packageName);
        assertEquals(2, request.target.type);
    }

    @Test
    public void requestIsWrittenAsHeaderAndAnnotatedFields() {
        MarketRequest<Parcelable> request = new MarketRequest<>();
        request.target = new MarketTarget();
        request.target.packageName = STACK;
        request.requestName = "req";
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(20293 | 0xffff0000, parcel.readInt());
        assertEquals(parcel.dataSize() - 8, parcel.readInt());
        assertEquals(0xffff0000, parcel.readInt());
        parcel.readInt();
        assertEquals(1, parcel.createStringArray().length);
        assertEquals(1 | 0xffff0000, parcel.readInt());
        int targetSize = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + targetSize);
        assertEquals(2 | 0xffff0000, parcel.readInt());
        parcel.readInt();
        assertEquals("req", parcel.readString());
        // launchInfo is null and not written.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void downloadHelperIsOneInstance() {
        assertNotNull(DownloadHelper.getInstance());
        assertSame(DownloadHelper.getInstance(), DownloadHelper.getInstance());
    }
}
