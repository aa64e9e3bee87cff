package app.data;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import c.x.j_2;
import c.x.p.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps each result row to a Video. id is set after construction because the constructor does not
 * take it.
 */
public class VideoWatchedQuery implements Callable<List<Video>> {
    public final VideoDaoImpl database;
    public final j_2 query;

    public VideoWatchedQuery(VideoDaoImpl videoDaoImpl, j_2 query) {
        this.database = videoDaoImpl;
        this.query = query;
    }


    public List<Video> call() {
        Cursor _cursor = b_2.a(this.database.database, this.query, false, null);
        try {
            int _cursorIndexOfId = MediaSessionCompat.i0(_cursor, "id");
            int _cursorIndexOfVid = MediaSessionCompat.i0(_cursor, "vid");
            int _cursorIndexOfName = MediaSessionCompat.i0(_cursor, "name");
            int _cursorIndexOfUrl = MediaSessionCompat.i0(_cursor, "url");
            int _cursorIndexOfCategory = MediaSessionCompat.i0(_cursor, "category");
            int _cursorIndexOfCategoryId = MediaSessionCompat.i0(_cursor, "catid");
            int _cursorIndexOfSubcategory = MediaSessionCompat.i0(_cursor, "subcategory");
            int _cursorIndexOfSubcategoryId = MediaSessionCompat.i0(_cursor, "subid");
            // The list is sized from the row count. An empty result gives an empty list, never
            // null.
            List<Video> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Video _item = new Video(_cursor.getInt(_cursorIndexOfVid), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfCategory), _cursor.getInt(_cursorIndexOfCategoryId), _cursor.getString(_cursorIndexOfSubcategory), _cursor.getInt(_cursorIndexOfSubcategoryId));
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even when reading a row throws.
            _cursor.close();
        }
    }

    /**
     * query.k() runs only at garbage collection, not after call(), so call() can run the same
     * query again.
     */
    public void finalize() {
        this.query.k();
    }
}
