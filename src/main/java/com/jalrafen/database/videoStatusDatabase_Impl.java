/*
 * Implements the abstract database with the concrete version 3 schema: six tables, built in one go
 * for a new file or reached through the registered migrations for an older one. Room drives the
 * anonymous delegate. onPreMigrate runs before the migration steps, onValidateSchema after them,
 * and a failed check stops the open. The same six table names appear in the invalidation tracker,
 * the create and drop statements, the validation and clearAllTables, so adding a table means
 * touching each. The DAO is created lazily and shared by all callers of videoDao.
 */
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

public final class videoStatusDatabase_Impl extends videoStatusDatabase {
    /**
     * Lazily set by videoDao; volatile so the unlocked read there sees a fully constructed DAO.
     */
    public volatile VideoDao _videoDao;

    /**
     * Gives the anonymous delegate access to the inherited callback list, which may be null, so
     * every caller checks for null first.
     */
    public static List getCallbacks(videoStatusDatabase_Impl database) {
        return database.mCallbacks;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only tables named here notify observers when their rows change. The empty maps mean
        // there are no shadow (full-text) tables and no views to map.
        return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"video_downloaded", "video_like", "video_watched", "video_funny_like", "following", "watch"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 is the schema version every file must reach. The first string passed at the end of
        // this call must equal the identity string written into room_master_table in
        // createAllTables, or later opens will not match.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs when the file is created from scratch. The migration SQL in
                // videoStatusDatabase has to produce exactly these definitions, so that new and
                // upgraded files pass the same validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_downloaded` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_watched` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_funny_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `following` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single row replaced here stores the identity string that Room compares with
                // the one given to RoomOpenHelper each time the file is opened.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc24aae3f9946471a2583a3ae73e23cd')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the same six tables that createAllTables makes; room_master_table is left
                // in place.
                db.execSQL("DROP TABLE IF EXISTS `video_downloaded`");
                db.execSQL("DROP TABLE IF EXISTS `video_like`");
                db.execSQL("DROP TABLE IF EXISTS `video_watched`");
                db.execSQL("DROP TABLE IF EXISTS `video_funny_like`");
                db.execSQL("DROP TABLE IF EXISTS `following`");
                db.execSQL("DROP TABLE IF EXISTS `watch`");
                if (videoStatusDatabase_Impl.getCallbacks(videoStatusDatabase_Impl.this) != null) {
                    int size = videoStatusDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        if (videoStatusDatabase_Impl.this.mCallbacks.get(i) == null) {
                            throw null;
                        }
                    }
                }
            }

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

            // The database is stored before internalInitInvalidationTracker(db) and the callbacks
            // run, so both already see it set. A null callback throws here.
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
                // Trigger names are gathered and the cursor is closed before any DROP runs, so the
                // schema is never altered while sqlite_master is still being read.
                ArrayList<String> triggers = new ArrayList<>();
                Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'"));
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String trigger : triggers) {
                    // Only triggers with this prefix are removed; any other trigger survives the
                    // migration.
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
                    }
                }
            }

            // Checks every table against its expected schema
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives the name, the type, the not-null flag and the primary-key
                // position. id is at position 1 and every other column at 0, and all are NOT NULL,
                // as in the CREATE statements in createAllTables.
                HashMap columnsDownloaded = new HashMap(8);
                columnsDownloaded.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsDownloaded.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                columnsDownloaded.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columnsDownloaded.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                columnsDownloaded.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                columnsDownloaded.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
                columnsDownloaded.put("subcategory", new TableInfo.Column("subcategory", "TEXT", true, 0, null, 1));
                columnsDownloaded.put("subid", new TableInfo.Column("subid", "INTEGER", true, 0, null, 1));
                HashSet foreignKeysDownloaded = new HashSet(0);
                HashSet indicesDownloaded = new HashSet(0);
                TableInfo expectedDownloaded = new TableInfo("video_downloaded", columnsDownloaded, foreignKeysDownloaded, indicesDownloaded);
                // TableInfo.read builds the same structure from the live file. Equality then fails
                // on a missing table, an extra or renamed column, or a change of type or
                // nullability.
                TableInfo foundDownloaded = TableInfo.read(db, "video_downloaded");
                if (!expectedDownloaded.equals(foundDownloaded)) {
                    // Returns at the first mismatch, so the tables after it are not checked; the
                    // message holds both descriptions for diagnosis. Example: if MIGRATION_2_3 had
                    // made vid nullable in watch, the first five tables would pass and the check
                    // on watch would return false.
                    return new RoomOpenHelper.ValidationResult(false, "video_downloaded(com.jalrafen.database.videoDownloaded).\n Expected:\n" + expectedDownloaded + "\n Found:\n" + foundDownloaded);
                }
                HashMap columnsLike = new HashMap(2);
                columnsLike.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsLike.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                HashSet foreignKeysLike = new HashSet(0);
                HashSet indicesLike = new HashSet(0);
                TableInfo expectedLike = new TableInfo("video_like", columnsLike, foreignKeysLike, indicesLike);
                TableInfo foundLike = TableInfo.read(db, "video_like");
                if (!expectedLike.equals(foundLike)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_like(com.jalrafen.database.videoLike).\n Expected:\n" + expectedLike + "\n Found:\n" + foundLike);
                }
                HashMap columnsWatched = new HashMap(8);
                columnsWatched.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsWatched.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                columnsWatched.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columnsWatched.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                columnsWatched.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                columnsWatched.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
                columnsWatched.put("subcategory", new TableInfo.Column("subcategory", "TEXT", true, 0, null, 1));
                columnsWatched.put("subid", new TableInfo.Column("subid", "INTEGER", true, 0, null, 1));
                HashSet foreignKeysWatched = new HashSet(0);
                HashSet indicesWatched = new HashSet(0);
                TableInfo expectedWatched = new TableInfo("video_watched", columnsWatched, foreignKeysWatched, indicesWatched);
                TableInfo foundWatched = TableInfo.read(db, "video_watched");
                if (!expectedWatched.equals(foundWatched)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_watched(com.jalrafen.database.videoWatched).\n Expected:\n" + expectedWatched + "\n Found:\n" + foundWatched);
                }
                HashMap columnsFunnyLike = new HashMap(2);
                columnsFunnyLike.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsFunnyLike.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                HashSet foreignKeysFunnyLike = new HashSet(0);
                HashSet indicesFunnyLike = new HashSet(0);
                TableInfo expectedFunnyLike = new TableInfo("video_funny_like", columnsFunnyLike, foreignKeysFunnyLike, indicesFunnyLike);
                TableInfo foundFunnyLike = TableInfo.read(db, "video_funny_like");
                if (!expectedFunnyLike.equals(foundFunnyLike)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_funny_like(com.jalrafen.database.videoFunnyLike).\n Expected:\n" + expectedFunnyLike + "\n Found:\n" + foundFunnyLike);
                }
                HashMap columnsFollowing = new HashMap(2);
                columnsFollowing.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsFollowing.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                HashSet foreignKeysFollowing = new HashSet(0);
                HashSet indicesFollowing = new HashSet(0);
                TableInfo expectedFollowing = new TableInfo("following", columnsFollowing, foreignKeysFollowing, indicesFollowing);
                TableInfo foundFollowing = TableInfo.read(db, "following");
                if (!expectedFollowing.equals(foundFollowing)) {
                    return new RoomOpenHelper.ValidationResult(false, "following(com.jalrafen.database.Following).\n Expected:\n" + expectedFollowing + "\n Found:\n" + foundFollowing);
                }
                HashMap columnsWatch = new HashMap(2);
                columnsWatch.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsWatch.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                HashSet foreignKeysWatch = new HashSet(0);
                HashSet indicesWatch = new HashSet(0);
                TableInfo expectedWatch = new TableInfo("watch", columnsWatch, foreignKeysWatch, indicesWatch);
                TableInfo foundWatch = TableInfo.read(db, "watch");
                if (!expectedWatch.equals(foundWatch)) {
                    return new RoomOpenHelper.ValidationResult(false, "watch(com.jalrafen.database.Watch).\n Expected:\n" + expectedWatch + "\n Found:\n" + foundWatch);
                }
                // Reached only when all six tables match their expected form.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Called after the migration steps and the validation have both finished; nothing
            // further is needed here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}
        }, "dc24aae3f9946471a2583a3ae73e23cd", "8a2a47849d0679d5463915f71059bfb7");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context ends here with IllegalArgumentException, and no helper is built.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(roomOpenHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread (unless main-thread queries were allowed), since
        // deleting and vacuuming can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `video_downloaded`");
            _db.execSQL("DELETE FROM `video_like`");
            _db.execSQL("DELETE FROM `video_watched`");
            _db.execSQL("DELETE FROM `video_funny_like`");
            _db.execSQL("DELETE FROM `following`");
            _db.execSQL("DELETE FROM `watch`");
            super.setTransactionSuccessful();
        } finally {
            // Closes the transaction whether or not the deletes succeeded, before any clean-up
            // work starts.
            super.endTransaction();
            // The full checkpoint moves pages from the write-ahead log into the main file before
            // VACUUM rewrites that file to reclaim space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so if the caller still holds an outer
            // one, the compaction is skipped and only the deletes take effect.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VideoDao videoDao() {
        // Fast path without locking; the synchronized block checks again, so two threads racing on
        // first use still share a single VideoDaoImpl.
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
