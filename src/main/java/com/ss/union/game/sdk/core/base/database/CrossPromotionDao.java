/*
 * Stores cross-promotion items in the cross_promotion table, keyed by rec_id, and click records in
 * download_event, keyed by a view token. replaceAll writes a full item list at once. The per-item
 * update methods then change the download status, the video-downloaded flag with its local path,
 * and the show count. getNextPromotion picks one item whose video is marked downloaded, preferring
 * ready or finished downloads. Click records are saved and looked up by view token, and the event
 * table is trimmed to 200 rows on each save. The data methods are synchronized on the DAO and
 * share the db field inherited from the handler base.
 */
package com.ss.union.game.sdk.core.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ss.union.game.sdk.core.CrossPromotion.CrossPromotionItem;
import com.ss.union.game.sdk.core.CrossPromotion.download.OpenAdDownloadManager.AdClickRecord;

import java.util.List;

public class CrossPromotionDao extends TableHandler {

    private static final String CROSS_PROMOTION_TABLE = "cross_promotion";
    private static final String COLUMN_REC_ID = "rec_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_APP_ID = "app_id";
    private static final String COLUMN_GAME_NAME = "game_name";
    private static final String COLUMN_PKG_NAME = "pkg_name";
    private static final String COLUMN_VIDEO_URL = "video_url";
    private static final String COLUMN_DOWNLOAD_URL = "download_url";
    private static final String COLUMN_START_DOWNLOAD = "start_download";
    private static final String COLUMN_VIDEO_DOWNLOAD = "video_download";
    private static final String COLUMN_VIDEO_LOCAL_PATH = "video_local_path";
    private static final String COLUMN_SHOW_COUNT = "show_count";
    private static final String COLUMN_GAME_ID = "game_id";

    private static final String COLUMN_BTN_BACKGROUND_COLOR = "btn_background_color";
    private static final String COLUMN_BTN_TEXT = "btn_text";
    private static final String COLUMN_BTN_TEXT_COLOR = "btn_text_color";


    private static final String DOWNLOAD_EVENT_TABLE = "download_event";
    private static final String COLUMN_EVENT_ID = "id";
    private static final String COLUMN_EVENT_REC_ID = "rec_id";
    private static final String COLUMN_EVENT_GAME_ID = "game_id";
    private static final String COLUMN_POSITION = "position";
    private static final String COLUMN_PACKAGE_NAME = "package_name";
    private static final String COLUMN_NOTICE_ID = "notice_id";
    private static final String COLUMN_CUR_TIME = "cur_time";

    /**
     * rec_id is the primary key, so replace and every per-item update address at most one row.
     * start_download holds a PromotionStatus value, and video_download holds 1 or 0 as written by
     * updateVideoDownload.
     */
    static final String CREATE_CROSS_PROMOTION_TABLE = "CREATE TABLE " + CROSS_PROMOTION_TABLE + " (" + COLUMN_REC_ID + " INTEGER PRIMARY KEY , " + COLUMN_APP_ID
            + " VARCHAR, " + COLUMN_DOWNLOAD_URL + " VARCHAR, " + COLUMN_VIDEO_URL + " VARCHAR, " + COLUMN_PKG_NAME + " VARCHAR, " + COLUMN_TITLE
            + " VARCHAR, " + COLUMN_START_DOWNLOAD + " INTEGER, " + COLUMN_VIDEO_DOWNLOAD + " INTEGER, " + COLUMN_GAME_ID + " INTEGER, " + COLUMN_VIDEO_LOCAL_PATH + " VARCHAR, " + COLUMN_SHOW_COUNT
            + " INTEGER, " + COLUMN_GAME_NAME + " VARCHAR, "
            + COLUMN_BTN_BACKGROUND_COLOR + " VARCHAR, "
            + COLUMN_BTN_TEXT + " VARCHAR, "
            + COLUMN_BTN_TEXT_COLOR + " VARCHAR "
            + " )";

    /**
     * The event id column stores the click's view token, so saving the same token twice keeps one
     * row. The trim also orders rows by this value.
     */
    static final String CREATE_DOWNLOAD_EVENT_TABLE = "CREATE TABLE " + DOWNLOAD_EVENT_TABLE + " (" + COLUMN_EVENT_ID + " INTEGER PRIMARY KEY" +
            ", " + COLUMN_EVENT_GAME_ID + " INTEGER" +
            ", " + COLUMN_EVENT_REC_ID + " INTEGER" +
            ", " + COLUMN_POSITION + " VARCHAR" +
            ", " + COLUMN_PACKAGE_NAME + " VARCHAR" +
            ", " + COLUMN_NOTICE_ID + " INTEGER" +
            ", " + COLUMN_CUR_TIME + " INTEGER " + " )";

    static final String DROP_CROSS_PROMOTION_TABLE = "DROP TABLE IF EXISTS " + CROSS_PROMOTION_TABLE;
    static final String DROP_DOWNLOAD_EVENT_TABLE = "DROP TABLE IF EXISTS " + DOWNLOAD_EVENT_TABLE;

    /**
     * Values stored in start_download. The literals 1 and 3 in getNextPromotion's query match
     * STATE_READY and STATE_FINISHED.
     */
    public interface PromotionStatus {
        int STATE_INIT = 0;
        int STATE_READY = 1;
        int STATE_FINISHED = 3;
    }

    /**
     * Projection read by getNextPromotion. countVideoDownloaded and deletePromotion only count
     * rows, so this list does not change their results.
     */
    private static final String[] CROSS_PROMOTION_COLUMNS = {
            COLUMN_REC_ID,
            COLUMN_TITLE,
            COLUMN_APP_ID,
            COLUMN_GAME_NAME,
            COLUMN_PKG_NAME,
            COLUMN_VIDEO_URL,
            COLUMN_DOWNLOAD_URL,
            COLUMN_START_DOWNLOAD,
            COLUMN_VIDEO_DOWNLOAD,
            COLUMN_VIDEO_LOCAL_PATH,
            COLUMN_GAME_ID,
            COLUMN_SHOW_COUNT,
            COLUMN_BTN_BACKGROUND_COLOR,
            COLUMN_BTN_TEXT,
            COLUMN_BTN_TEXT_COLOR
    };

    private static final String[] DOWNLOAD_EVENT_COLUMNS = {COLUMN_EVENT_ID, COLUMN_EVENT_REC_ID, COLUMN_EVENT_GAME_ID, COLUMN_POSITION, COLUMN_PACKAGE_NAME,
            COLUMN_NOTICE_ID, COLUMN_CUR_TIME};

    /**
     * Returns the first item that is ready or finished and has its video downloaded, or null when
     * the database is missing, nothing qualifies or the query throws. The first query has no ORDER
     * BY, so among several matches SQLite decides which row comes first.
     */
    public synchronized CrossPromotionItem getNextPromotion() {
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        CrossPromotionItem promotionItem = null;
        try {
            cursor = db.query(CROSS_PROMOTION_TABLE, CROSS_PROMOTION_COLUMNS, "(" + COLUMN_START_DOWNLOAD + " = 1 or " + COLUMN_START_DOWNLOAD + " = 3) and "
                    + COLUMN_VIDEO_DOWNLOAD + " = 1", null, null, null, null);
            // Example: with a single item at status 0 whose video is downloaded, the first query
            // is empty and the fallback returns that item. The old cursor is closed before the
            // variable is reassigned.
            if (cursor.getCount() <= 0) {
                // fall back to the least shown item with a downloaded video
                closeCursor(cursor);
                cursor = db.query(CROSS_PROMOTION_TABLE, CROSS_PROMOTION_COLUMNS, COLUMN_VIDEO_DOWNLOAD + " = 1", null, null, null, COLUMN_SHOW_COUNT + " ASC ");
            }
            // Only the first row is read. Columns are looked up by name, so their order in the
            // projection does not matter.
            if (cursor.moveToFirst()) {
                final CrossPromotionItem.Builder builder = new CrossPromotionItem.Builder();
                builder.setRecId(cursor.getInt(cursor.getColumnIndex(COLUMN_REC_ID)));
                builder.setAppId(cursor.getString(cursor.getColumnIndex(COLUMN_APP_ID)));
                builder.setDownloadUrl(cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_URL)));
                builder.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_URL)));
                builder.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_START_DOWNLOAD)));
                builder.setGameName(cursor.getString(cursor.getColumnIndex(COLUMN_GAME_NAME)));
                builder.setPkgName(cursor.getString(cursor.getColumnIndex(COLUMN_PKG_NAME)));
                builder.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                builder.setShowCount(cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_COUNT)));
                builder.setGameId(cursor.getInt(cursor.getColumnIndex(COLUMN_GAME_ID)));
                // Any nonzero stored value counts as downloaded.
                builder.setVideoDownloaded(cursor.getInt(cursor.getColumnIndex(COLUMN_VIDEO_DOWNLOAD)) != 0);
                builder.setVideoLocalPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_LOCAL_PATH)));

                builder.setButtonBgColor(cursor.getString(cursor.getColumnIndex(COLUMN_BTN_BACKGROUND_COLOR)));
                builder.setButtonText(cursor.getString(cursor.getColumnIndex(COLUMN_BTN_TEXT)));
                builder.setButtonTextColor(cursor.getString(cursor.getColumnIndex(COLUMN_BTN_TEXT_COLOR)));

                promotionItem = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return promotionItem;
    }

    /**
     * Because rec_id is the primary key, the result is 1 when that item's video is marked
     * downloaded and 0 otherwise, including when the query throws.
     */
    public synchronized int countVideoDownloaded(int recId) {
        Cursor cursor = null;
        try {
            cursor = db.query(CROSS_PROMOTION_TABLE, CROSS_PROMOTION_COLUMNS, COLUMN_VIDEO_DOWNLOAD + " = 1"
                    + " and " + COLUMN_REC_ID + " =?", new String[]{String.valueOf(recId)}, null, null, null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    public synchronized int deletePromotion(int recId) {
        Cursor cursor = null;
        try {
            // Counts every item with a downloaded video, not just recId. The ORDER BY has no
            // effect on the count.
            cursor = db.query(CROSS_PROMOTION_TABLE, CROSS_PROMOTION_COLUMNS, COLUMN_VIDEO_DOWNLOAD + " = 1", null, null, null, COLUMN_SHOW_COUNT + " ASC ");
            // Nothing is deleted while at most one downloaded item exists. With one such row, 0 is
            // returned. With three, the recId row is deleted and 1 is returned, or 0 if recId has
            // no row.
            if (cursor.getCount() <= 1) {
                return 0;
            }
            if (db != null) {
                return db.delete(CROSS_PROMOTION_TABLE, COLUMN_REC_ID + " =?", new String[]{String.valueOf(recId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This finally block also runs on the early return, so the cursor is closed on every
            // path.
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Sets the flag to 1 or 0 together with the file path and returns the number of rows changed,
     * which is 0 for an unknown recId. There is no try here, so database errors reach the caller.
     */
    public synchronized int updateVideoDownload(int recId, boolean downloaded, String localPath) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_VIDEO_DOWNLOAD, downloaded ? 1 : 0);
        values.put(COLUMN_VIDEO_LOCAL_PATH, localPath);
        return db.update(CROSS_PROMOTION_TABLE, values, COLUMN_REC_ID + " =?", new String[]{String.valueOf(recId)});
    }

    /**
     * Writes the given value as the new total rather than adding to it. Any Throwable is reported
     * as 0 rows updated.
     */
    public synchronized int updateShowCount(int recId, int showCount) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_SHOW_COUNT, showCount);
            return db.update(CROSS_PROMOTION_TABLE, values, COLUMN_REC_ID + " =?", new String[]{String.valueOf(recId)});
        } catch (Throwable e) {
            return 0;
        }
    }

    public synchronized void replaceAll(List<CrossPromotionItem> crossPromotionItems) {
        if (db == null) {
            return;
        }
        // The delete and the reinserts share one transaction. If anything throws part way,
        // setTransactionSuccessful is skipped and endTransaction rolls back, keeping the old rows.
        db.beginTransaction();
        try {
            db.delete(CROSS_PROMOTION_TABLE, null, null);
            // One ContentValues is reused, but every key is put again for each item, so no value
            // carries over between rows. video_local_path is never put, so rebuilt rows have no
            // local path until updateVideoDownload sets one.
            ContentValues values = new ContentValues();
            // An empty list leaves the table empty. A null list throws inside the try, and the
            // delete is rolled back.
            for (CrossPromotionItem item : crossPromotionItems) {
                values.put(COLUMN_REC_ID, item.getRecId());
                values.put(COLUMN_APP_ID, item.getAppId());
                values.put(COLUMN_DOWNLOAD_URL, item.getDownloadUrl());
                values.put(COLUMN_VIDEO_URL, item.getVideoUrl());
                values.put(COLUMN_PKG_NAME, item.getPkgName());
                values.put(COLUMN_TITLE, item.getTitle());
                values.put(COLUMN_GAME_NAME, item.getGameName());
                values.put(COLUMN_START_DOWNLOAD, item.getDownloadStatus());
                values.put(COLUMN_VIDEO_DOWNLOAD, item.isVideoDownloaded());
                values.put(COLUMN_GAME_ID, item.getGameId());
                values.put(COLUMN_SHOW_COUNT, item.getShowCount());
                values.put(COLUMN_BTN_BACKGROUND_COLOR, item.getButtonBgColor());
                values.put(COLUMN_BTN_TEXT, item.getButtonText());
                values.put(COLUMN_BTN_TEXT_COLOR, item.getButtonTextColor());
                db.replace(CROSS_PROMOTION_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void saveDownloadEvent(AdClickRecord adClickRecord) {
        if (db == null || !db.isOpen()) {
            return;
        }
        // Trimming runs before the insert, so right after a save the table can hold 201 rows.
        trimDownloadEvents();
        try {
            ContentValues value = new ContentValues();
            // The view token becomes the row id, so replace overwrites an earlier event with the
            // same token. cur_time records when the event was saved.
            value.put(COLUMN_EVENT_ID, adClickRecord.viewToken);
            value.put(COLUMN_EVENT_REC_ID, adClickRecord.recId);
            value.put(COLUMN_EVENT_GAME_ID, adClickRecord.gameId);
            value.put(COLUMN_POSITION, adClickRecord.position);
            value.put(COLUMN_NOTICE_ID, adClickRecord.noticeId);
            value.put(COLUMN_PACKAGE_NAME, adClickRecord.packageName);
            value.put(COLUMN_CUR_TIME, System.currentTimeMillis());
            db.replace(DOWNLOAD_EVENT_TABLE, null, value);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the database is unavailable, no event has this token, or the query throws.
     * cur_time is not read back.
     */
    public synchronized AdClickRecord getDownloadEvent(long viewToken) {
        if (db == null || !db.isOpen()) {
            return null;
        }
        Cursor cursor = null;
        AdClickRecord adClickRecord = null;
        try {
            cursor = db.query(DOWNLOAD_EVENT_TABLE, DOWNLOAD_EVENT_COLUMNS, COLUMN_EVENT_ID + "  = ? ", new String[]{viewToken + ""}, null, null, null);
            if (cursor.moveToFirst()) {
                adClickRecord = new AdClickRecord();
                adClickRecord.viewToken = cursor.getLong(cursor.getColumnIndex(COLUMN_EVENT_ID));
                adClickRecord.recId = cursor.getLong(cursor.getColumnIndex(COLUMN_EVENT_REC_ID));
                adClickRecord.gameId = cursor.getLong(cursor.getColumnIndex(COLUMN_EVENT_GAME_ID));
                adClickRecord.position = cursor.getString(cursor.getColumnIndex(COLUMN_POSITION));
                adClickRecord.noticeId = cursor.getLong(cursor.getColumnIndex(COLUMN_NOTICE_ID));
                adClickRecord.packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return adClickRecord;
    }

    // keeps only the 200 newest download events
    private synchronized void trimDownloadEvents() {
        try {
            // LIMIT 200,-1 skips the 200 largest ids, and -1 means no upper bound in SQLite, so
            // every remaining row is deleted. For example, with 250 rows the 50 smallest ids are
            // removed.
            if (db != null)
                db.delete(DOWNLOAD_EVENT_TABLE, COLUMN_EVENT_ID + " in " + "(select " + COLUMN_EVENT_ID + " from " + DOWNLOAD_EVENT_TABLE
                        + " order by " + COLUMN_EVENT_ID + " desc limit " + 200 + ",-1)", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets start_download to a PromotionStatus value and returns the number of rows changed.
     * Errors are not caught here.
     */
    public synchronized int updateStartDownload(int recId, int status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_START_DOWNLOAD, status);
        return db.update(CROSS_PROMOTION_TABLE, values, COLUMN_REC_ID + " =?", new String[]{String.valueOf(recId)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created when the helper makes a new database file. An error in either
        // CREATE propagates to the helper.
        createTables(db);
    }

    /**
     * Neither table changes on a version upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(CREATE_CROSS_PROMOTION_TABLE);
        db.execSQL(CREATE_DOWNLOAD_EVENT_TABLE);
    }

    private void dropTables(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // IF EXISTS stops the drop from failing when a table is absent.
        db.execSQL(DROP_CROSS_PROMOTION_TABLE);
        db.execSQL(DROP_DOWNLOAD_EVENT_TABLE);
    }
}
