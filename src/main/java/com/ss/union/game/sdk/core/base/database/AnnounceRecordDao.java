/*
 * Records when each announcement was last shown, keeping one row per announcement id with a
 * millisecond timestamp in the announce_record table. saveRecord stamps the current time and
 * getShowTime reads it back. Both are synchronized on the DAO, and both do nothing while the
 * shared database is missing or closed. The table is created with a fresh database, or added when
 * the database is upgraded from version 1.
 */
package com.ss.union.game.sdk.core.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ss.union.game.sdk.core.announce.AnnounceInfo;

public class AnnounceRecordDao extends TableHandler {

    private static final String TABLE_NAME = "announce_record";
    private static final String COLUMN_ANNOUNCE_ID = "announce_id";
    private static final String COLUMN_SHOW_TIME = "show_time";

    /**
     * announce_id is the primary key, so there is at most one row per announcement.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ANNOUNCE_ID + " INTEGER PRIMARY KEY, " + COLUMN_SHOW_TIME + " INTEGER  )";
    static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String[] COLUMNS = {COLUMN_ANNOUNCE_ID, COLUMN_SHOW_TIME};

    public synchronized void saveRecord(AnnounceInfo announceInfo) {
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            ContentValues value = new ContentValues();
            value.put(COLUMN_ANNOUNCE_ID, announceInfo.id);
            value.put(COLUMN_SHOW_TIME, System.currentTimeMillis());
            // replace overwrites any row with the same id, so only the latest show time is kept.
            // Any exception is swallowed and the record is not stored.
            db.replace(TABLE_NAME, null, value);
        } catch (Exception e) {
        }
    }

    public synchronized long getShowTime(String announceId) {
        if (db == null || !db.isOpen()) {
            return -1;
        }
        Cursor cursor = null;
        // -1 means no record. It is returned when the database is unavailable, no row matches, or
        // the query throws.
        long showTime = -1;
        try {
            cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_ANNOUNCE_ID + "  = ? ", new String[]{announceId}, null, null, null);
            if (cursor.moveToFirst()) {
                showTime = cursor.getLong(cursor.getColumnIndex(COLUMN_SHOW_TIME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return showTime;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 adds the table. A CREATE failure, such as the table
        // already existing, is printed and ignored.
        if (oldVersion == 1) {
            try {
                db.execSQL(CREATE_TABLE_SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    private void dropTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL(DROP_TABLE_SQL);
    }
}
