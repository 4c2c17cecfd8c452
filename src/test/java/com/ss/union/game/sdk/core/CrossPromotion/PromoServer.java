/*
 * Helpers shared by the cross-promotion tests. start routes the update URL to a list of three
 * games and serves video and APK bodies for 11 and 12 only. device prepares storage, media
 * playback and permissions. The rest read the state the SDK left behind: the DAO, raw column
 * values from the SDK's database, and the last AppLog event for a game. waitVideos blocks until
 * both downloadable videos are recorded.
 */
package com.ss.union.game.sdk.core.CrossPromotion;


import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.database.CrossPromotionDao;
import com.ss.union.game.sdk.core.base.database.GameDatabase;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import sdkserver.SdkServerStub;

/** The promo list on the server stand-in: games 11 and 12 with video and APK, game 13 whose video is missing. */
final class PromoServer {

    /**
     * Uses SdkTest's server and returns it so a caller can read its recorded requests. No routes
     * are registered for 13's .mp4 and .apk, so those downloads cannot succeed.
     */
    static SdkServerStub start() {
        SdkServerStub server = SdkTest.server();
        String base = server.baseUrl();
        // The list also carries the button text and colors. The tests check that "Play" reaches
        // the items and the window.
        server.route(CoreUrls.CrossPromotion.URL_CROSS_PROMOTION_UPDATE, "{\"data\":{\"button_text\":\"Play\","
                + "\"button_background_color\":\"#ff3366cc\",\"button_text_color\":\"#ffffffff\",\"recommendations\":["
                + item(base, 11) + "," + item(base, 12) + "," + item(base, 13) + "]}}");
        for (int recId = 11; recId <= 12; recId++) {
            server.route("/promo/" + recId + ".mp4", "video-" + recId);
            server.route("/promo/" + recId + ".apk", "apk-" + recId);
        }
        return server;
    }

    /**
     * The device: storage mounted, any video file playable, and the game holds the permissions init
     * and the downloads ask for, so nothing is asked.
     */
    static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source gets a 3000 ms duration and no preparation delay, so any downloaded
        // video can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        SdkTest.grantStartPermissions();
    }

    /**
     * Builds one recommendation as JSON. game_id is rec id plus 100 and the package is
     * com.example.promo plus the rec id, so 12 gives game 112, com.example.promo12 and
     * base/promo/12.mp4.
     */
    private static String item(String base, int recId) {
        return "{\"rec_id\":" + recId + ",\"game_id\":" + (recId + 100) + ",\"game_name\":\"Game " + recId
                + "\",\"pkg_name\":\"com.example.promo" + recId + "\",\"video_url\":\"" + base + "/promo/" + recId
                + ".mp4\",\"download_url\":\"" + base + "/promo/" + recId + ".apk\"}";
    }

    static CrossPromotionDao dao() {
        return GameDatabase.getInstance(GlobalApplicationUtils.getContext()).getCrossPromotion();
    }

    /**
     * Waits up to 15000 ms until the DAO counts one downloaded video for each of 11 and 12.
     */
    static void waitVideos() {
        SdkTest.idleUntil(() -> dao().countVideoDownloaded(11) == 1 && dao().countVideoDownloaded(12) == 1, 15000);
    }

    /**
     * Opens tt_light_game.db read-only and reads the first row of cross_promotion for the rec id.
     * The column name is concatenated into the SQL, so it must be a literal column name.
     */
    static int column(int recId, String column) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GlobalApplicationUtils.getContext()
                .getDatabasePath("tt_light_game.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select " + column + " from cross_promotion where rec_id = ?",
                new String[]{String.valueOf(recId)})) {
            // Returns -1 when no row exists. A SQL NULL reads as 0 through getInt.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            // The cursor is closed by try-with-resources before this finally block runs, and the
            // database is closed even if the query throws.
            db.close();
        }
    }

    /** The params of the last event of that name for the game, null when there is none. */
    static JSONObject lastEvent(String name, int recId) {
        JSONObject found = null;
        // Every matching event overwrites found, so the last one logged wins.
        for (AppLog.Event event : AppLog.getEvents()) {
            // optInt gives 0 when an event has no rec_id, so such events only match a recId of 0.
            if (event.name.equals(name) && event.params.optInt("rec_id") == recId) {
                found = event.params;
            }
        }
        return found;
    }
}
