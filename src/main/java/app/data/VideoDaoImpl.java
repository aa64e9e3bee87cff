/*
 * Room data access for the downloaded, watched, liked and funny-liked video tables and for
 * following and watch. The constructor builds one insertion adapter per insertable entity and one
 * shared delete statement per delete-by-key. The public methods send every insert through
 * insertInTransaction, every delete through deleteInTransaction and every read through query,
 * which maps cursor rows with one of the static read methods. All three helpers assert that no
 * suspending transaction is active, so these blocking methods must not be called from inside one.
 */
package app.data;

import android.database.Cursor;

import androidx.arch.core.util.Function;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class VideoDaoImpl implements VideoDao {
    /**
     * VideoDownloadedQuery and VideoWatchedQuery run their queries against this database directly
     * through this field.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<VideoDownloaded> videoDownloadedInsert;
    public final EntityInsertionAdapter<VideoLike> videoLikeInsert;
    public final EntityInsertionAdapter<Video> videoWatchedInsert;
    public final EntityInsertionAdapter<VideoFunnyLike> videoFunnyLikeInsert;
    public final EntityInsertionAdapter<Following> followingInsert;
    public final EntityInsertionAdapter<Watch> watchInsert;

    public final SharedSQLiteStatement videoLikeDelete;
    public final SharedSQLiteStatement videoFunnyLikeDelete;
    public final SharedSQLiteStatement followingDelete;

    public VideoDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds the eight columns in the order createQuery lists them, turning null strings into
        // SQL NULL; nullif in the SQL turns an id of 0 into NULL.
        this.videoDownloadedInsert = new EntityInsertionAdapter<VideoDownloaded>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VideoDownloaded videoDownloaded) {
                statement.bindLong(1, videoDownloaded.id);
                statement.bindLong(2, videoDownloaded.vid);
                if (videoDownloaded.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, videoDownloaded.name);
                }
                if (videoDownloaded.url == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, videoDownloaded.url);
                }
                if (videoDownloaded.category == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, videoDownloaded.category);
                }
                statement.bindLong(6, videoDownloaded.categoryId);
                if (videoDownloaded.subcategory == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, videoDownloaded.subcategory);
                }
                statement.bindLong(8, videoDownloaded.subcategoryId);
            }

            @Override
            public String createQuery() {
                // With OR ABORT, a key or other constraint conflict throws; insertInTransaction
                // then ends the transaction without marking it successful, so nothing is written.
                return "INSERT OR ABORT INTO `video_downloaded` (`id`,`vid`,`name`,`url`,`category`,`catid`,`subcategory`,`subid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        // VideoLike has no id field, so only vid is taken from the object.
        this.videoLikeInsert = new EntityInsertionAdapter<VideoLike>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VideoLike videoLike) {
                // id 0 becomes NULL, so the database assigns it
                statement.bindLong(1, 0);
                statement.bindLong(2, videoLike.vid);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `video_like` (`id`,`vid`) VALUES (nullif(?, 0),?)";
            }
        };
        // Same column layout and null handling as videoDownloadedInsert, but for Video objects and
        // the video_watched table.
        this.videoWatchedInsert = new EntityInsertionAdapter<Video>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Video video) {
                statement.bindLong(1, video.id);
                statement.bindLong(2, video.vid);
                if (video.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, video.name);
                }
                if (video.url == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, video.url);
                }
                if (video.category == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, video.category);
                }
                statement.bindLong(6, video.categoryId);
                if (video.subcategory == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, video.subcategory);
                }
                statement.bindLong(8, video.subcategoryId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `video_watched` (`id`,`vid`,`name`,`url`,`category`,`catid`,`subcategory`,`subid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        // Same shape as videoLikeInsert, for the video_funny_like table.
        this.videoFunnyLikeInsert = new EntityInsertionAdapter<VideoFunnyLike>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VideoFunnyLike videoLike) {
                // id 0 becomes NULL, so the database assigns it
                statement.bindLong(1, 0);
                statement.bindLong(2, videoLike.vid);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `video_funny_like` (`id`,`vid`) VALUES (nullif(?, 0),?)";
            }
        };
        this.followingInsert = new EntityInsertionAdapter<Following>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Following following) {
                statement.bindLong(1, following.id);
                statement.bindLong(2, following.userId);
            }

            @Override
            public String createQuery() {
                // With OR IGNORE, a row that conflicts with an existing one is skipped without
                // error, and insertAndReturnId then returns -1 instead of a row id.
                return "INSERT OR IGNORE INTO `following` (`id`,`user_id`) VALUES (nullif(?, 0),?)";
            }
        };
        this.watchInsert = new EntityInsertionAdapter<Watch>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Watch watch) {
                statement.bindLong(1, watch.id);
                statement.bindLong(2, watch.vid);
            }

            @Override
            public String createQuery() {
                // As with followingInsert, a conflicting row is skipped and the returned id is -1.
                return "INSERT OR IGNORE INTO `watch` (`id`,`vid`) VALUES (nullif(?, 0),?)";
            }
        };
        // Each delete statement has one placeholder, which deleteInTransaction binds to the int
        // key; the compiled statement is reused across calls.
        this.videoLikeDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from video_like where vid = ?";
            }
        };
        this.videoFunnyLikeDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from video_funny_like where vid = ?";
            }
        };
        this.followingDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM following WHERE user_id = ?";
            }
        };
    }

    @Override
    public long insert(final Watch watch) {
        // The result is the rowid from insertAndReturnId, so comparing it with -1 tells whether a
        // row was added.
        return insertInTransaction(watchInsert, watch);
    }

    @Override
    public long insert(final Following following) {
        return insertInTransaction(followingInsert, following);
    }

    @Override
    public List<Watch> getWatchList() {
        // The SQL has no placeholders, so the query is acquired with zero arguments; query()
        // releases it afterwards.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM watch", 0), VideoDaoImpl::readWatch);
    }

    @Override
    public List<Following> getFollowingList() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM following", 0), VideoDaoImpl::readFollowing);
    }

    @Override
    public void deleteFollowingByUser(final int userId) {
        deleteInTransaction(followingDelete, userId);
    }

    @Override
    public List<Watch> getWatchById(final int vid) {
        // Example: vid 42 is bound to the single placeholder, and the result holds every watch row
        // with vid 42, or is an empty list.
        return query(acquire("SELECT * FROM watch WHERE vid = ?", vid), VideoDaoImpl::readWatch);
    }

    @Override
    public List<Following> getFollowingById(final int userId) {
        return query(acquire("SELECT * FROM following WHERE user_id = ?", userId), VideoDaoImpl::readFollowing);
    }

    @Override
    public void insert(final VideoDownloaded videoDownloaded) {
        // Unlike the Watch and Following inserts, the four inserts from here down discard the row
        // id, and a conflict throws from their OR ABORT statements.
        insertInTransaction(videoDownloadedInsert, videoDownloaded);
    }

    @Override
    public void insert(final VideoFunnyLike videoFunnyLike) {
        insertInTransaction(videoFunnyLikeInsert, videoFunnyLike);
    }

    @Override
    public void insert(final Video video) {
        insertInTransaction(videoWatchedInsert, video);
    }

    @Override
    public void insert(final VideoLike videoLike) {
        insertInTransaction(videoLikeInsert, videoLike);
    }

    @Override
    public void deleteVideoLikeByVid(final int vid) {
        deleteInTransaction(videoLikeDelete, vid);
    }

    @Override
    public void deleteVideoFunnyLikeByVid(final int vid) {
        deleteInTransaction(videoFunnyLikeDelete, vid);
    }

    @Override
    public List<Integer> checkVideoLike(final int vid) {
        // An empty list means no like row exists for vid; otherwise there is one entry per
        // matching row, each equal to vid.
        return query(acquire("SELECT vid FROM video_like WHERE vid = ?", vid), VideoDaoImpl::readVid);
    }

    @Override
    public List<Integer> checkFunnyLike(final int vid) {
        return query(acquire("SELECT vid FROM video_funny_like WHERE vid = ?", vid), VideoDaoImpl::readVid);
    }

    private <T> long insertInTransaction(final EntityInsertionAdapter<T> adapter, final T entity) {
        // Runs one insert in its own transaction. setTransactionSuccessful is reached only after
        // insertAndReturnId returns, so an exception skips it and endTransaction rolls back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = adapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    private void deleteInTransaction(final SharedSQLiteStatement statement, final int key) {
        database.assertNotSuspendingTransaction();
        // The key is bound before the transaction begins, and the shared statement is released
        // only after endTransaction. A key with no matching row deletes nothing and raises no
        // error.
        final SupportSQLiteStatement _stmt = statement.acquire();
        _stmt.bindLong(1, key);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.release(_stmt);
        }
    }

    private static RoomSQLiteQuery acquire(final String sql, final int key) {
        // Acquires a query with one argument slot and binds key at index 1, so the SQL must have
        // exactly one placeholder; query() releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindLong(1, key);
        return _statement;
    }

    /** Reads every row of the query with reader and releases the query. */
    private <T> List<T> query(final RoomSQLiteQuery statement, final Function<Cursor, T> reader) {
        // The list is sized from getCount and filled in cursor order; an empty result gives an
        // empty list.
        database.assertNotSuspendingTransaction();
        // The false argument asks for no copy of the cursor, and null gives no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final List<T> _result = new ArrayList<T>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(reader.apply(_cursor));
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when a reader throws, so a query
            // passed in must not be used again.
            _cursor.close();
            statement.release();
        }
    }

    private static Watch readWatch(final Cursor cursor) {
        // Column indexes are looked up by name on each row. id is set after construction because
        // the Watch constructor takes only vid.
        final Watch _item = new Watch(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "vid")));
        _item.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        return _item;
    }

    private static Following readFollowing(final Cursor cursor) {
        // Passes user_id to the constructor and sets id afterwards, in the same way as readWatch.
        final Following _item = new Following(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "user_id")));
        _item.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        return _item;
    }

    private static Integer readVid(final Cursor cursor) {
        // Index 0 is vid, the only column the check queries select; SQL NULL maps to a null
        // Integer.
        return cursor.isNull(0) ? null : cursor.getInt(0);
    }
}
