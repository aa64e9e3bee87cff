package com.jalrafen.database;

import android.content.Context;
import android.database.Cursor;

import c.x.f_2;
import c.x.h_2;
import c.x.i_2;

import app.data.VideoDao;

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
        return database_impl.h;
    }

    @Override
    public f_2 e() {
        // Both maps are empty. The array must name the same six tables that are created and
        // dropped below.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new f_2(this, hashMap, hashMap2, new String[]{"video_downloaded", "video_like", "video_watched", "video_funny_like", "following", "watch"});
    }

    @Override
    public c.z.a.c_2 f(c.x.a configuration) {
        // Version 3 matches the last migration's target, so upgrades from 1 or 2 end here.
        i_2 roomOpenHelper = new i_2(configuration, new i_2.a(3) {
            // Fresh-install path: creates all six tables, then the single-row master table. IF NOT
            // EXISTS makes a repeated run harmless.
            @Override
            public void a(c.z.a.b_2 db) {
                ((c.z.a.f.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS `video_downloaded` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
                c.z.a.f.a database = (c.z.a.f.a) db;
                database.b.execSQL("CREATE TABLE IF NOT EXISTS `video_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                database.b.execSQL("CREATE TABLE IF NOT EXISTS `video_watched` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `category` TEXT NOT NULL, `catid` INTEGER NOT NULL, `subcategory` TEXT NOT NULL, `subid` INTEGER NOT NULL)");
                database.b.execSQL("CREATE TABLE IF NOT EXISTS `video_funny_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                database.b.execSQL("CREATE TABLE IF NOT EXISTS `following` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL)");
                database.b.execSQL("CREATE TABLE IF NOT EXISTS `watch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
                database.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row, id 42. This hash must stay equal to the
                // first hash passed to the helper below.
                database.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc24aae3f9946471a2583a3ae73e23cd')");
            }

            // Removes all six tables. IF EXISTS lets this run even when some tables are already
            // gone.
            @Override
            public void b(c.z.a.b_2 db) {
                ((c.z.a.f.a) db).b.execSQL("DROP TABLE IF EXISTS `video_downloaded`");
                c.z.a.f.a database = (c.z.a.f.a) db;
                database.b.execSQL("DROP TABLE IF EXISTS `video_like`");
                database.b.execSQL("DROP TABLE IF EXISTS `video_watched`");
                database.b.execSQL("DROP TABLE IF EXISTS `video_funny_like`");
                database.b.execSQL("DROP TABLE IF EXISTS `following`");
                database.b.execSQL("DROP TABLE IF EXISTS `watch`");
                // A null entry in the callback list throws NullPointerException. Non-null entries
                // are not called here.
                if (videoStatusDatabase_Impl.getCallbacks(videoStatusDatabase_Impl.this) != null) {
                    int size = videoStatusDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        if (videoStatusDatabase_Impl.this.h.get(i) == null) {
                            throw null;
                        }
                    }
                }
            }

            // Same null check as in the drop path. A null entry throws, and non-null entries are
            // not called.
            @Override
            public void c(c.z.a.b_2 db) {
                List<h_2.b_2> list = videoStatusDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (videoStatusDatabase_Impl.this.h.get(i) == null) {
                            throw null;
                        }
                    }
                }
            }

            // The database is stored before i(db) and the callbacks run, so both already see it
            // set. A null callback throws here.
            @Override
            public void d(c.z.a.b_2 db) {
                videoStatusDatabase_Impl.this.a_4 = db;
                videoStatusDatabase_Impl.this.i(db);
                List<h_2.b_2> list = videoStatusDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        videoStatusDatabase_Impl.this.h.get(i).a(db);
                    }
                }
            }

            // Drops leftover FTS content sync triggers
            @Override
            public void f(c.z.a.b_2 db) {
                // All names are read and the cursor is closed before any trigger is dropped. This
                // keeps the schema unchanged while the query is still open.
                ArrayList arrayList = new ArrayList();
                c.z.a.f.a database = (c.z.a.f.a) db;
                Cursor cursor = database.b(new c.z.a.a("SELECT name FROM sqlite_master WHERE type = 'trigger'"));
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
                        database.b.execSQL(e.b.a.a.a.r("DROP TRIGGER IF EXISTS ", str));
                    }
                }
            }

            // Checks every table against its expected schema
            @Override
            public i_2.b_2 g(c.z.a.b_2 db) {
                HashMap hashMap = new HashMap(8);
                // The fourth argument is 1 only for id, the primary key in the CREATE statement.
                // Every column is declared NOT NULL, matching true.
                hashMap.put("id", new c.x.p.c_2.a("id", "INTEGER", true, 1, null, 1));
                hashMap.put("vid", new c.x.p.c_2.a("vid", "INTEGER", true, 0, null, 1));
                hashMap.put("name", new c.x.p.c_2.a("name", "TEXT", true, 0, null, 1));
                hashMap.put("url", new c.x.p.c_2.a("url", "TEXT", true, 0, null, 1));
                hashMap.put("category", new c.x.p.c_2.a("category", "TEXT", true, 0, null, 1));
                hashMap.put("catid", new c.x.p.c_2.a("catid", "INTEGER", true, 0, null, 1));
                hashMap.put("subcategory", new c.x.p.c_2.a("subcategory", "TEXT", true, 0, null, 1));
                hashMap.put("subid", new c.x.p.c_2.a("subid", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                c.x.p.c_2 expected = new c.x.p.c_2("video_downloaded", hashMap, hashSet, hashSet2);
                c.x.p.c_2 found = c.x.p.c_2.a(db, "video_downloaded");
                // Checks stop at the first mismatch. The failure text names the table, its mapped
                // class, and both the expected and found schemas.
                if (!expected.equals(found)) {
                    return new i_2.b_2(false, "video_downloaded(com.jalrafen.database.videoDownloaded).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                HashMap hashMap2 = new HashMap(2);
                hashMap2.put("id", new c.x.p.c_2.a("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("vid", new c.x.p.c_2.a("vid", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                c.x.p.c_2 expected2 = new c.x.p.c_2("video_like", hashMap2, hashSet3, hashSet4);
                c.x.p.c_2 found2 = c.x.p.c_2.a(db, "video_like");
                if (!expected2.equals(found2)) {
                    return new i_2.b_2(false, "video_like(com.jalrafen.database.videoLike).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
                }
                HashMap hashMap3 = new HashMap(8);
                hashMap3.put("id", new c.x.p.c_2.a("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("vid", new c.x.p.c_2.a("vid", "INTEGER", true, 0, null, 1));
                hashMap3.put("name", new c.x.p.c_2.a("name", "TEXT", true, 0, null, 1));
                hashMap3.put("url", new c.x.p.c_2.a("url", "TEXT", true, 0, null, 1));
                hashMap3.put("category", new c.x.p.c_2.a("category", "TEXT", true, 0, null, 1));
                hashMap3.put("catid", new c.x.p.c_2.a("catid", "INTEGER", true, 0, null, 1));
                hashMap3.put("subcategory", new c.x.p.c_2.a("subcategory", "TEXT", true, 0, null, 1));
                hashMap3.put("subid", new c.x.p.c_2.a("subid", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                c.x.p.c_2 expected3 = new c.x.p.c_2("video_watched", hashMap3, hashSet5, hashSet6);
                c.x.p.c_2 found3 = c.x.p.c_2.a(db, "video_watched");
                if (!expected3.equals(found3)) {
                    return new i_2.b_2(false, "video_watched(com.jalrafen.database.videoWatched).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
                }
                HashMap hashMap4 = new HashMap(2);
                hashMap4.put("id", new c.x.p.c_2.a("id", "INTEGER", true, 1, null, 1));
                hashMap4.put("vid", new c.x.p.c_2.a("vid", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                c.x.p.c_2 expected4 = new c.x.p.c_2("video_funny_like", hashMap4, hashSet7, hashSet8);
                c.x.p.c_2 found4 = c.x.p.c_2.a(db, "video_funny_like");
                if (!expected4.equals(found4)) {
                    return new i_2.b_2(false, "video_funny_like(com.jalrafen.database.videoFunnyLike).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
                }
                HashMap hashMap5 = new HashMap(2);
                hashMap5.put("id", new c.x.p.c_2.a("id", "INTEGER", true, 1, null, 1));
                hashMap5.put("user_id", new c.x.p.c_2.a("user_id", "INTEGER", true, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                c.x.p.c_2 expected5 = new c.x.p.c_2("following", hashMap5, hashSet9, hashSet10);
                c.x.p.c_2 found5 = c.x.p.c_2.a(db, "following");
                if (!expected5.equals(found5)) {
                    return new i_2.b_2(false, "following(com.jalrafen.database.Following).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
                }
                HashMap hashMap6 = new HashMap(2);
                hashMap6.put("id", new c.x.p.c_2.a("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("vid", new c.x.p.c_2.a("vid", "INTEGER", true, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(0);
                c.x.p.c_2 expected6 = new c.x.p.c_2("watch", hashMap6, hashSet11, hashSet12);
                c.x.p.c_2 found6 = c.x.p.c_2.a(db, "watch");
                if (!expected6.equals(found6)) {
                    return new i_2.b_2(false, "watch(com.jalrafen.database.Watch).\n Expected:\n" + expected6 + "\n Found:\n" + found6);
                }
                // Reached only when all six tables match their expected schema.
                return new i_2.b_2(true, null);
            }

            // Intentionally empty.
            @Override
            public void e(c.z.a.b_2 db) {}
        }, "dc24aae3f9946471a2583a3ae73e23cd", "8a2a47849d0679d5463915f71059bfb7");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context cannot be used, so the call fails with IllegalArgumentException instead
        // of building a helper.
        if (context != null) {
            // Context, file name and the open callback above go together into the helper
            // configuration.
            return configuration.a.a(new c.z.a.c_2.b_2(context, name, roomOpenHelper));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
}
