/*
 * Serves five announcements through the test server and checks that the first fetch after start
 * shows all five and stores a show time for each id, and that an action button opens its entry's
 * URL. The test then ages the stored show times with raw SQL and denies storage permission before
 * fetching again, so the second page shows only the entries that are due and only those get a
 * fresh time.
 */
package com.ss.union.game.sdk.core.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.core.antiAddiction.Pages;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.database.GameDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Announcements fetched after the ids all show the first time and are recorded; later only those
 * due by their rate show, and an update entry needs the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {
    /**
     * One hour in milliseconds, used to age the stored show times.
     */
    private static final long HOUR = 3600000L;

    @BeforeClass
    public static void routes() {
        StringBuilder list = new StringBuilder();
        // Each row becomes a JSON entry titled "t" plus its id, with a click URL ending in the id;
        // id 5 is the only entry of type 2.
        int[][] entries = {{1, 0, 1}, {2, 0, 2}, {3, 0, 0}, {4, 0, 0}, {5, 2, 0}}; // id, type, rate
        for (int[] e : entries) {
            // A comma goes before every entry except the first, which keeps the array valid JSON.
            list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(e[0]).append(",\"type\":").append(e[1])
                    .append(",\"rate\":").append(e[2]).append(",\"title\":\"t").append(e[0])
                    .append("\",\"click_name\":\"Go\",\"click_url\":\"https://example.com/").append(e[0]).append("\"}");
        }
        SdkTest.server().route(CoreUrls.QUERY_ANNOUNCE, Pages.ok("{\"notice_list\":[" + list + "]}"));
    }

    @Test
    public void announcementsShowByRate() {
        Activity host = Pages.start();
        Fragment page = Pages.await(host, AnnounceFragment.class);
        assertEquals("t1 t2 t3 t4 t5", titles(page));
        for (int id = 1; id <= 5; id++) {
            assertTrue(record(id) > 0);
        }
        // Clicks the action button of the first row, which is expected to start an activity for
        // entry 1's click_url.
        Pages.view(((ViewGroup) Pages.view(page, "lg_announce_list")).getChildAt(0), "lg_announce_action_btn").performClick();
        assertEquals("https://example.com/1", shadowOf(host).getNextStartedActivity().getDataString());
        Pages.view(page, "lg_announce_close_btn").performClick();
        SdkTest.idle();

        // shown 25 h, 25 h, 1 h, 3 h, 3 h ago; no storage permission now
        long now = System.currentTimeMillis();
        // The show times are written straight into the SDK's database file, so a past show can be
        // set up without waiting for real time to pass.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(host.getDatabasePath("tt_light_game.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        long[] ages = {25 * HOUR, 25 * HOUR, HOUR, 3 * HOUR, 3 * HOUR};
        for (int id = 1; id <= 5; id++) {
            // Each id's show_time becomes now minus its age, taken from ages at index id - 1.
            db.execSQL("UPDATE announce_record SET show_time = ? WHERE announce_id = ?", new Object[]{now - ages[id - 1], id});
        }
        db.close();
        // With the permission denied, id 5, the only type-2 entry, is absent from the second
        // fetch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AnnounceHelper.fetchAnnounces();
        assertEquals("t1 t4", titles(Pages.await(host, AnnounceFragment.class)));
        // Id 1, shown again, gets a time at or after now, while id 2, not shown, keeps its aged
        // time.
        assertTrue(record(1) >= now);
        assertTrue(record(2) < now);
    }

    private static String titles(Fragment page) {
        ViewGroup list = (ViewGroup) Pages.view(page, "lg_announce_list");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(i == 0 ? "" : " ").append(((TextView) Pages.view(list.getChildAt(i), "lg_announce_title_tv")).getText());
        }
        return s.toString();
    }

    private static long record(int id) {
        // Show times are looked up by the id as a string, hence "" + id.
        return GameDatabase.getInstance(RuntimeEnvironment.getApplication()).getAnnounceRecord().getShowTime("" + id);
    }
}
