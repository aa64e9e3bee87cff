/*
 * A Callable that runs a given RoomSQLiteQuery against the DAO's database and turns each row into
 * a VideoDownloaded. The column indexes are resolved once, before the loop, and then used for
 * every row. Each call closes its cursor but leaves the query bound, so the query can run again
 * until finalize releases it.
 */
package app.data;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoDownloadedQuery implements Callable<List<VideoDownloaded>> {
    public final VideoDaoImpl dao;
    public final RoomSQLiteQuery query;

    public VideoDownloadedQuery(VideoDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }


    public List<VideoDownloaded> call() {
        // Only the database field of dao is used; the read opens no transaction of its own.
        Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow throws if the query result lacks any of these eight columns,
            // so the query must select all of them.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "catid");
            int _cursorIndexOfSubcategory = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory");
            int _cursorIndexOfSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subid");
            List<VideoDownloaded> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // getString returns null for a SQL NULL column, matching the nulls the insert
                // adapter binds.
                VideoDownloaded _item = new VideoDownloaded(_cursor.getInt(_cursorIndexOfVid), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfCategory), _cursor.getInt(_cursorIndexOfCategoryId), _cursor.getString(_cursorIndexOfSubcategory), _cursor.getInt(_cursorIndexOfSubcategoryId));
                // The constructor takes no id, so it is copied from its column afterwards.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * query.release() runs only at garbage collection, not after call(), so call() can run the same
     * query again.
     */
    public void finalize() {
        this.query.release();
    }
}
