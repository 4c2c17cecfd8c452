/*
 * Owns the single SQLite database shared by the cross-promotion, announcement and share-video
 * DAOs. The first getInstance call builds the three DAOs and opens the database through a helper
 * that forwards create and upgrade callbacks to each of them. Only after the database is open are
 * the DAOs passed it through setDatabase. Later calls return the same instance and the same DAOs.
 */
package com.ss.union.game.sdk.core.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class GameDatabase {

    /**
     * volatile works with the double-checked lock in getInstance, so other threads see a fully
     * built instance.
     */
    private static volatile GameDatabase instance;
    private SQLiteDatabase database;
    private CrossPromotionDao crossPromotion;
    private AnnounceRecordDao announceRecord;
    private ShareVideoDao shareVideo;

    public static GameDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GameDatabase.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's context.
                    instance = new GameDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private GameDatabase(Context context) {
        crossPromotion = new CrossPromotionDao();
        announceRecord = new AnnounceRecordDao();
        shareVideo = new ShareVideoDao();
        List<TableHandler> tableHandlers = new ArrayList<>();
        tableHandlers.add(crossPromotion);
        tableHandlers.add(announceRecord);
        tableHandlers.add(shareVideo);
        // getWritableDatabase creates or upgrades the file on first use, calling the handlers'
        // onCreate or onUpgrade with the db argument. setDatabase runs afterwards, so those
        // callbacks must not rely on the DAO's own db field.
        database = new DatabaseHelper(context, tableHandlers).getWritableDatabase();
        for (TableHandler tableHandler : tableHandlers) {
            tableHandler.setDatabase(database);
        }
    }

    public CrossPromotionDao getCrossPromotion() {
        return crossPromotion;
    }

    public AnnounceRecordDao getAnnounceRecord() {
        return announceRecord;
    }

    public ShareVideoDao getShareVideo() {
        return shareVideo;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "tt_light_game.db";
        /**
         * With the version at 1, an existing file never triggers onUpgrade. The handlers'
         * oldVersion == 1 branches run only once this number is raised.
         */
        private static final int DB_VERSION = 1;
        private List<TableHandler> tableHandlers;

        DatabaseHelper(Context context, List<TableHandler> tableHandlers) {
            super(context, DB_NAME, null, DB_VERSION);
            this.tableHandlers = tableHandlers;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Handlers run in list order: cross promotion, then announcements, then share videos.
            if (tableHandlers != null && tableHandlers.size() > 0) {
                for (TableHandler tableHandler : tableHandlers) {
                    if (tableHandler != null) {
                        tableHandler.onCreate(db);
                    }
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (tableHandlers != null && tableHandlers.size() > 0) {
                for (TableHandler tableHandler : tableHandlers) {
                    if (tableHandler != null) {
                        tableHandler.onUpgrade(db, oldVersion, newVersion);
                    }
                }
            }
        }
    }
}
