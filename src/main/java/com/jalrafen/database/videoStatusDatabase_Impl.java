package com.jalrafen.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.VideoDao;
import app.data.VideoDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds six tables at schema version 3, checks their columns on open, and drops
 * room_fts_content_sync_ triggers when opening.
 */
public final class videoStatusDatabase_Impl extends videoStatusDatabase {
    public volatile VideoDao _videoDao;

    /**
     * The list can be null, so every caller checks it first.
     */
    public static List getCallbacks(videoStatusDatabase_Impl database_impl) {
        return database_impl.mCallbacks;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty. The array must name the same six tables that are created and
        // dropped below.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, new String[]{"video_downloaded", "video_like", "video_watched", "video_funny_like", "following", "watch"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3 matches the last migration's target, so upgrades from 1 or 2 end here.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            // Fresh-install path: creates all six tables, then the single-row master table. IF NOT
            // EXISTS makes a repeated run harmless.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_downloaded` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
                SupportSQLiteDatabase database = db;
                database.execSQL("CREATE TABLE IF NOT EXISTS `video_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `video_watched` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `video_funny_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `following` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `watch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row, id 42. This hash must stay equal to the
                // first hash passed to the helper below.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc24aae3f9946471a2583a3ae73e23cd')");
            }

            // Removes all six tables. IF EXISTS lets this run even when some tables are already
            // gone.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `video_downloaded`");
                SupportSQLiteDatabase database = db;
                database.execSQL("DROP TABLE IF EXISTS `video_like`");
                database.execSQL("DROP TABLE IF EXISTS `video_watched`");
                database.execSQL("DROP TABLE IF EXISTS `video_funny_like`");
                database.execSQL("DROP TABLE IF EXISTS `following`");
                database.execSQL("DROP TABLE IF EXISTS `watch`");
                // A null entry in the callback list throws NullPointerException. Non-null entries
                // are not called here.
                if (videoStatusDatabase_Impl.getCallbacks(videoStatusDatabase_Impl.this) != null) {
                    int size = videoStatusDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        if (videoStatusDatabase_Impl.this.mCallbacks.get(i) == null) {
                            throw null;
                        }
                    }
                }
            }

            // Same null check as in the drop path. A null entry throws, and non-null entries are
            // not called.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> list = videoStatusDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (videoStatusDatabase_Impl.this.mCallbacks.get(i) == null) {
                            throw null;
                        }
                    }
                }
            }

            // The database is stored before i(db) and the callbacks run, so both already see it
            // set. A null callback throws here.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                videoStatusDatabase_Impl.this.mDatabase = db;
                videoStatusDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = videoStatusDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        videoStatusDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Drops leftover FTS content sync triggers
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // All names are read and the cursor is closed before any trigger is dropped. This
                // keeps the schema unchanged while the query is still open.
                ArrayList arrayList = new ArrayList();
                SupportSQLiteDatabase database = db;
                Cursor cursor = database.query(new SimpleSQLiteQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'"));
                try {
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String str : (ArrayList<String>) arrayList) {
                    // Only triggers with this prefix are dropped. All other triggers are left in
                    // place.
                    if (str.startsWith("room_fts_content_sync_")) {
                        database.execSQL("DROP TRIGGER IF EXISTS " + str);
                    }
                }
            }

            // Checks every table against its expected schema
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(8);
                // The fourth argument is 1 only for id, the primary key in the CREATE statement.
                // Every column is declared NOT NULL, matching true.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                hashMap.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                hashMap.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
                hashMap.put("subcategory", new TableInfo.Column("subcategory", "TEXT", true, 0, null, 1));
                hashMap.put("subid", new TableInfo.Column("subid", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expected = new TableInfo("video_downloaded", hashMap, hashSet, hashSet2);
                TableInfo found = TableInfo.read(db, "video_downloaded");
                // Checks stop at the first mismatch. The failure text names the table, its mapped
                // class, and both the expected and found schemas.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_downloaded(com.jalrafen.database.videoDownloaded).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                HashMap hashMap2 = new HashMap(2);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo expected2 = new TableInfo("video_like", hashMap2, hashSet3, hashSet4);
                TableInfo found2 = TableInfo.read(db, "video_like");
                if (!expected2.equals(found2)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_like(com.jalrafen.database.videoLike).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
                }
                HashMap hashMap3 = new HashMap(8);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap3.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                hashMap3.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                hashMap3.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
                hashMap3.put("subcategory", new TableInfo.Column("subcategory", "TEXT", true, 0, null, 1));
                hashMap3.put("subid", new TableInfo.Column("subid", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo expected3 = new TableInfo("video_watched", hashMap3, hashSet5, hashSet6);
                TableInfo found3 = TableInfo.read(db, "video_watched");
                if (!expected3.equals(found3)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_watched(com.jalrafen.database.videoWatched).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
                }
                HashMap hashMap4 = new HashMap(2);
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap4.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo expected4 = new TableInfo("video_funny_like", hashMap4, hashSet7, hashSet8);
                TableInfo found4 = TableInfo.read(db, "video_funny_like");
                if (!expected4.equals(found4)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_funny_like(com.jalrafen.database.videoFunnyLike).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
                }
                HashMap hashMap5 = new HashMap(2);
                hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap5.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                TableInfo expected5 = new TableInfo("following", hashMap5, hashSet9, hashSet10);
                TableInfo found5 = TableInfo.read(db, "following");
                if (!expected5.equals(found5)) {
                    return new RoomOpenHelper.ValidationResult(false, "following(com.jalrafen.database.Following).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
                }
                HashMap hashMap6 = new HashMap(2);
                hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(0);
                TableInfo expected6 = new TableInfo("watch", hashMap6, hashSet11, hashSet12);
                TableInfo found6 = TableInfo.read(db, "watch");
                if (!expected6.equals(found6)) {
                    return new RoomOpenHelper.ValidationResult(false, "watch(com.jalrafen.database.Watch).\n Expected:\n" + expected6 + "\n Found:\n" + found6);
                }
                // Reached only when all six tables match their expected schema.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Intentionally empty.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}
        }, "dc24aae3f9946471a2583a3ae73e23cd", "8a2a47849d0679d5463915f71059bfb7");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context cannot be used, so the call fails with IllegalArgumentException instead
        // of building a helper.
        if (context != null) {
            // Context, file name and the open callback above go together into the helper
            // configuration.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(roomOpenHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `video_downloaded`");
            _db.execSQL("DELETE FROM `video_like`");
            _db.execSQL("DELETE FROM `video_watched`");
            _db.execSQL("DELETE FROM `video_funny_like`");
            _db.execSQL("DELETE FROM `following`");
            _db.execSQL("DELETE FROM `watch`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VideoDao videoDao() {
        if (_videoDao != null) {
            return _videoDao;
        } else {
            synchronized (this) {
                if (_videoDao == null) {
                    _videoDao = new VideoDaoImpl(this);
                }
                return _videoDao;
            }
        }
    }
}
