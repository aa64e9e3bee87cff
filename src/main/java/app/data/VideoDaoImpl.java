package app.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one prepared statement per table operation. In each insert, the bind indexes follow the
 * order of the column list in its SQL, so changing either one means changing both.
 */
public final class VideoDaoImpl implements VideoDao {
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
        this.videoDownloadedInsert = new EntityInsertionAdapter<VideoDownloaded>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VideoDownloaded videoDownloaded) {
                // Index 1 feeds nullif(?, 0): an id of 0 is stored as NULL and the database
                // assigns the key, while any other id is inserted as given.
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
                statement.bindLong(6, (long) videoDownloaded.categoryId);
                if (videoDownloaded.subcategory == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, videoDownloaded.subcategory);
                }
                statement.bindLong(8, (long) videoDownloaded.subcategoryId);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this insert with an error and back
                // out the statement's changes.
                return "INSERT OR ABORT INTO `video_downloaded` (`id`,`vid`,`name`,`url`,`category`,`catid`,`subcategory`,`subid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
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
        this.videoWatchedInsert = new EntityInsertionAdapter<Video>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Video video) {
                // Eight values are bound here, one for each column listed in the SQL below and in
                // the same order.
                statement.bindLong(1, video.id);
                statement.bindLong(2, (long) video.vid);
                if (video.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, video.title);
                }
                if (video.link == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, video.link);
                }
                if (video.description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, video.description);
                }
                statement.bindLong(6, (long) video.duration);
                if (video.channel == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, video.channel);
                }
                statement.bindLong(8, (long) video.views);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `video_watched` (`id`,`vid`,`name`,`url`,`category`,`catid`,`subcategory`,`subid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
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
                // A following id of 0 becomes NULL through nullif, the same as in the other
                // inserts.
                statement.bindLong(1, following.id);
                statement.bindLong(2, following.userId);
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that violates a constraint without an error, unlike the OR
                // ABORT inserts above.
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
                // Uses the same OR IGNORE rule as followings: a conflicting watch row is skipped
                // without an error.
                return "INSERT OR IGNORE INTO `watch` (`id`,`vid`) VALUES (nullif(?, 0),?)";
            }
        };
        this.videoLikeDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every video_like row with this vid, so duplicate likes are cleared
                // together.
                return "DELETE from video_like where vid = ?";
            }
        };
        this.videoFunnyLikeDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every video_funny_like row with this vid, so duplicates are cleared
                // together.
                return "DELETE from video_funny_like where vid = ?";
            }
        };
        this.followingDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on user_id, not on the row id, and removes every matching row.
                return "DELETE FROM following WHERE user_id = ?";
            }
        };
    }

    @Override
    public long insert(final Watch watch) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = watchInsert.insertAndReturnId(watch);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(final Following following) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = followingInsert.insertAndReturnId(following);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Watch> getWatchList() {
        final String _sql = "SELECT * FROM watch";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final List<Watch> _result = new ArrayList<Watch>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Watch _item = new Watch(_cursor.getInt(_cursorIndexOfVid));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Following> getFollowingList() {
        final String _sql = "SELECT * FROM following";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final List<Following> _result = new ArrayList<Following>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Following _item = new Following(_cursor.getInt(_cursorIndexOfUserId));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteFollowingByUser(final int userId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = followingDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            followingDelete.release(_stmt);
        }
    }

    @Override
    public List<Watch> getWatchById(final int vid) {
        final String _sql = "SELECT * FROM watch WHERE vid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, vid);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final List<Watch> _result = new ArrayList<Watch>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Watch _item = new Watch(_cursor.getInt(_cursorIndexOfVid));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Following> getFollowingById(final int userId) {
        final String _sql = "SELECT * FROM following WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final List<Following> _result = new ArrayList<Following>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Following _item = new Following(_cursor.getInt(_cursorIndexOfUserId));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final VideoDownloaded videoDownloaded) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            videoDownloadedInsert.insert(videoDownloaded);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final VideoFunnyLike videoFunnyLike) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            videoFunnyLikeInsert.insert(videoFunnyLike);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final Video video) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            videoWatchedInsert.insert(video);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final VideoLike videoLike) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            videoLikeInsert.insert(videoLike);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteVideoLikeByVid(final int vid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = videoLikeDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, vid);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            videoLikeDelete.release(_stmt);
        }
    }

    @Override
    public void deleteVideoFunnyLikeByVid(final int vid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = videoFunnyLikeDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, vid);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            videoFunnyLikeDelete.release(_stmt);
        }
    }

    @Override
    public List<Integer> checkVideoLike(final int vid) {
        final String _sql = "SELECT vid FROM video_like WHERE vid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, vid);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Integer> checkFunnyLike(final int vid) {
        final String _sql = "SELECT vid FROM video_funny_like WHERE vid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, vid);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
