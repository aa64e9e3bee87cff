/*
 * Keeps one shared Room database for video status data and defines the two upgrade steps that
 * bring an older file up to the schema the implementation class expects. getInstance builds the
 * database once, with both migrations registered, and returns that same object to every later
 * caller.
 */
package com.jalrafen.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.VideoDao;

public abstract class videoStatusDatabase extends RoomDatabase {

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully built database, never a
     * half-published reference.
     */
    public static volatile videoStatusDatabase instance;

    public abstract VideoDao videoDao();

    public static videoStatusDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (videoStatusDatabase.class) {
                if (instance == null) {
                    // The application context keeps the shared database from holding a caller's
                    // Activity; the two migrations let a version 1 or 2 file step up in order,
                    // since Room will not open an older file it has no path for.
                    instance = Room.databaseBuilder(context.getApplicationContext(), videoStatusDatabase.class, "video_status_database")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .build();
                }
            }
        }
        return instance;
    }

    //Migrations here
    public static final Migration MIGRATION_1_2 =new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // These column definitions must match what the schema check expects for
            // video_funny_like, or an upgraded database fails validation when it is opened.
            database.execSQL("CREATE TABLE IF NOT EXISTS `video_funny_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
        }
    };

    public static final Migration MIGRATION_2_3 =new Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `following` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
        }
    };
}
