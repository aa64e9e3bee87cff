package app.data;

import c.x.b_2;
import c.x.h_2;
import c.x.m_2;
import c.z.a.f.f_2;

/**
 * Holds one prepared statement per table operation. In each insert, the bind indexes follow the
 * order of the column list in its SQL, so changing either one means changing both.
 */
public final class VideoDaoImpl implements VideoDao {
    public final h_2 database;
    public final b_2<VideoDownloaded> videoDownloadedInsert;
    public final b_2<VideoLike> videoLikeInsert;
    public final b_2<Video> videoWatchedInsert;
    public final b_2<VideoFunnyLike> videoFunnyLikeInsert;
    public final b_2<Following> followingInsert;
    public final b_2<Watch> watchInsert;

    public final m_2 videoLikeDelete;
    public final m_2 videoFunnyLikeDelete;
    public final m_2 followingDelete;

    public VideoDaoImpl(h_2 database) {
        this.database = database;
        this.videoDownloadedInsert = new b_2<VideoDownloaded>(database) {
            @Override
            public void d(f_2 statement, VideoDownloaded videoDownloaded) {
                // Index 1 feeds nullif(?, 0): an id of 0 is stored as NULL and the database
                // assigns the key, while any other id is inserted as given.
                statement.b.bindLong(1, videoDownloaded.id);
                statement.b.bindLong(2, videoDownloaded.vid);
                if (videoDownloaded.name == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, videoDownloaded.name);
                }
                if (videoDownloaded.url == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, videoDownloaded.url);
                }
                if (videoDownloaded.category == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, videoDownloaded.category);
                }
                statement.b.bindLong(6, (long) videoDownloaded.categoryId);
                if (videoDownloaded.subcategory == null) {
                    statement.b.bindNull(7);
                } else {
                    statement.b.bindString(7, videoDownloaded.subcategory);
                }
                statement.b.bindLong(8, (long) videoDownloaded.subcategoryId);
            }

            @Override
            public String b() {
                // OR ABORT makes a constraint violation fail this insert with an error and back
                // out the statement's changes.
                return "INSERT OR ABORT INTO `video_downloaded` (`id`,`vid`,`name`,`url`,`category`,`catid`,`subcategory`,`subid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.videoLikeInsert = new b_2<VideoLike>(database) {
            @Override
            public void d(f_2 statement, VideoLike videoLike) {
                // id 0 becomes NULL, so the database assigns it
                statement.b.bindLong(1, 0);
                statement.b.bindLong(2, videoLike.vid);
            }

            @Override
            public String b() {
                return "INSERT OR ABORT INTO `video_like` (`id`,`vid`) VALUES (nullif(?, 0),?)";
            }
        };
        this.videoWatchedInsert = new b_2<Video>(database) {
            @Override
            public void d(f_2 statement, Video video) {
                // Eight values are bound here, one for each column listed in the SQL below and in
                // the same order.
                statement.b.bindLong(1, video.id);
                statement.b.bindLong(2, (long) video.vid);
                if (video.title == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, video.title);
                }
                if (video.link == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, video.link);
                }
                if (video.description == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, video.description);
                }
                statement.b.bindLong(6, (long) video.duration);
                if (video.channel == null) {
                    statement.b.bindNull(7);
                } else {
                    statement.b.bindString(7, video.channel);
                }
                statement.b.bindLong(8, (long) video.views);
            }

            @Override
            public String b() {
                return "INSERT OR ABORT INTO `video_watched` (`id`,`vid`,`name`,`url`,`category`,`catid`,`subcategory`,`subid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.videoFunnyLikeInsert = new b_2<VideoFunnyLike>(database) {
            @Override
            public void d(f_2 statement, VideoFunnyLike videoLike) {
                // id 0 becomes NULL, so the database assigns it
                statement.b.bindLong(1, 0);
                statement.b.bindLong(2, videoLike.vid);
            }

            @Override
            public String b() {
                return "INSERT OR ABORT INTO `video_funny_like` (`id`,`vid`) VALUES (nullif(?, 0),?)";
            }
        };
        this.followingInsert = new b_2<Following>(database) {
            @Override
            public void d(f_2 statement, Following following) {
                // A following id of 0 becomes NULL through nullif, the same as in the other
                // inserts.
                statement.b.bindLong(1, following.id);
                statement.b.bindLong(2, following.userId);
            }

            @Override
            public String b() {
                // OR IGNORE skips a row that violates a constraint without an error, unlike the OR
                // ABORT inserts above.
                return "INSERT OR IGNORE INTO `following` (`id`,`user_id`) VALUES (nullif(?, 0),?)";
            }
        };
        this.watchInsert = new b_2<Watch>(database) {
            @Override
            public void d(f_2 statement, Watch watch) {
                statement.b.bindLong(1, watch.id);
                statement.b.bindLong(2, watch.vid);
            }

            @Override
            public String b() {
                // Uses the same OR IGNORE rule as followings: a conflicting watch row is skipped
                // without an error.
                return "INSERT OR IGNORE INTO `watch` (`id`,`vid`) VALUES (nullif(?, 0),?)";
            }
        };
        this.videoLikeDelete = new m_2(database) {
            @Override
            public String b() {
                // Removes every video_like row with this vid, so duplicate likes are cleared
                // together.
                return "DELETE from video_like where vid = ?";
            }
        };
        this.videoFunnyLikeDelete = new m_2(database) {
            @Override
            public String b() {
                // Removes every video_funny_like row with this vid, so duplicates are cleared
                // together.
                return "DELETE from video_funny_like where vid = ?";
            }
        };
        this.followingDelete = new m_2(database) {
            @Override
            public String b() {
                // Matches on user_id, not on the row id, and removes every matching row.
                return "DELETE FROM following WHERE user_id = ?";
            }
        };
    }
}
