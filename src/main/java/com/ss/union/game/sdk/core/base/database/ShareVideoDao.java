/*
 * Keeps the configured share videos in the high_quality_share_video table with a count of how
 * often each was shown, so the least shown video can be chosen next. replaceAll syncs the table
 * with a new config list and carries existing show counts over. updateShowCount stores a new
 * count, and getNextVideoConfig returns the row with the lowest count. None of these methods is
 * synchronized.
 */
package com.ss.union.game.sdk.core.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.ss.union.game.sdk.core.base.config.bean.GameSDKOption;

import java.util.List;

public class ShareVideoDao extends TableHandler {

    private static final String TABLE_NAME = "high_quality_share_video";
    private static final String COLUMN_SHARE_VIDEO_ID = "share_video_id";
    private static final String COLUMN_SHARE_VIDEO_URL = "share_video_url";
    private static final String COLUMN_SHARE_COVER_IMAGE = "share_cover_image";
    private static final String COLUMN_SHOW_COUNT = "show_count";

    private static final String[] COLUMNS = {
            COLUMN_SHARE_VIDEO_ID,
            COLUMN_SHARE_VIDEO_URL,
            COLUMN_SHARE_COVER_IMAGE,
            COLUMN_SHOW_COUNT,
    };

    /**
     * share_video_id is the primary key, so replace keeps one row per video id. This class writes
     * and reads the id as an int.
     */
    static final String CREATE_SHARE_VIDEO_TABLE = "CREATE TABLE "
            + TABLE_NAME
            + " ( " + COLUMN_SHARE_VIDEO_ID + " VARCHAR PRIMARY KEY "
            + ", " + COLUMN_SHARE_VIDEO_URL + " VARCHAR"
            + ", " + COLUMN_SHOW_COUNT + " INTEGER"
            + ", " + COLUMN_SHARE_COVER_IMAGE + " VARCHAR " + " )";


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when upgrading from version 1. Unlike createTable, an error here is not
        // caught.
        if (oldVersion == 1) {
            db.execSQL(CREATE_SHARE_VIDEO_TABLE);
        }
    }

    private void createTable(SQLiteDatabase db) {
        try {
            // Any Throwable, such as the table already existing, is swallowed.
            db.execSQL(CREATE_SHARE_VIDEO_TABLE);
        } catch (Throwable e) {
        }
    }

    /**
     * Stores the given total for one video. It does nothing when the database is missing or no row
     * matches, and prints any error.
     */
    public void updateShowCount(int shareVideoId, int showCount) {
        if (db == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_SHOW_COUNT, showCount);
            db.update(TABLE_NAME, values, COLUMN_SHARE_VIDEO_ID + " =?", new String[]{String.valueOf(shareVideoId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceAll(List<GameSDKOption.VideoShareConfig> videoShareConfigList) {
        if (db == null || videoShareConfigList == null) {
            return;
        }
        // The transaction applies the upserts and the delete of unconfigured ids together, or
        // rolls both back if anything throws.
        db.beginTransaction();
        try {
            // Snapshot of stored id to show count. It is used to carry counts over and, once each
            // configured id has been removed from it, to find the ids that are no longer
            // configured.
            SparseIntArray shareVideoIds = getShowCounts();
            for (GameSDKOption.VideoShareConfig videoShareConfig : videoShareConfigList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_SHARE_VIDEO_ID, videoShareConfig.videoId);
                values.put(COLUMN_SHARE_VIDEO_URL, videoShareConfig.videoUrl);
                values.put(COLUMN_SHARE_COVER_IMAGE, videoShareConfig.coverImage);
                // SparseIntArray.get returns 0 for a missing key, so new videos start at 0.
                // Example: stored {5:3, 7:1} with config [5, 9] gives 5 a count of 3 and 9 a count
                // of 0, and leaves 7 to be deleted.
                values.put(COLUMN_SHOW_COUNT, shareVideoIds.get(videoShareConfig.videoId));
                shareVideoIds.delete(videoShareConfig.videoId);
                db.replace(TABLE_NAME, null, values);
            }
            // ids still left in the map are no longer configured and get removed
            int size = shareVideoIds.size();
            int[] shareVideoIdsToDelete = new int[size];
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    shareVideoIdsToDelete[i] = shareVideoIds.keyAt(i);
                }
            }
            if (size > 0) {
                // The ids are ints taken from the map, so they are appended directly into the IN
                // list, for example DELETE FROM high_quality_share_video WHERE share_video_id in
                // (7).
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append(TABLE_NAME)
                        .append(" WHERE ").append(COLUMN_SHARE_VIDEO_ID)
                        .append(" in ").append('(');
                for (int i = 0; i < size; i++) {
                    sql.append(i > 0 ? "," : "")
                            .append(shareVideoIdsToDelete[i]);
                }
                sql.append(')');
                db.execSQL(sql.toString());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private SparseIntArray getShowCounts() {
        // Errors are printed and whatever was read before them is returned. If the query itself
        // fails, the map is empty, so replaceAll stores every configured video with count 0 and
        // deletes nothing.
        SparseIntArray result = new SparseIntArray();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_SHARE_VIDEO_ID, COLUMN_SHOW_COUNT}, null, null,
                    null, null, COLUMN_SHOW_COUNT + " ASC ");
            while (cursor != null && cursor.moveToNext()) {
                int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SHARE_VIDEO_ID));
                int showCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SHOW_COUNT));
                result.put(videoId, showCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public GameSDKOption.VideoShareConfig getNextVideoConfig() {
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        GameSDKOption.VideoShareConfig result = null;
        try {
            // A limit of one with ascending show_count picks the least shown video, and SQLite
            // settles ties.
            cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_SHOW_COUNT + " ASC ", "  1");
            // result stays null when the table is empty or the query throws.
            if (cursor != null && cursor.moveToFirst()) {
                result = new GameSDKOption.VideoShareConfig();
                result.videoId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SHARE_VIDEO_ID));
                result.showCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SHOW_COUNT));
                result.videoUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SHARE_VIDEO_URL));
                result.coverImage = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SHARE_COVER_IMAGE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
