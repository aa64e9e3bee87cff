package com.jalrafen.database;

import c.x.h_2;

public abstract class videoStatusDatabase extends h_2 {

    public static volatile videoStatusDatabase instance;

    //Migrations here
    public static final c.x.o.a MIGRATION_1_2 =new c.x.o.a(1,2) {
        // Same column definitions as the fresh-install create path, so both paths yield an
        // identical table.
        @Override
        public void a(c.z.a.b_2 database) {
            ((c.z.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `video_funny_like` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
        }
    };

    public static final c.x.o.a MIGRATION_2_3 =new c.x.o.a(2,3) {
        // Keep these definitions in step with the create path and the schema check in the
        // implementation class.
        @Override
        public void a(c.z.a.b_2 database) {
            ((c.z.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `following` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL)");
            ((c.z.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `watch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL)");
        }
    };
}
