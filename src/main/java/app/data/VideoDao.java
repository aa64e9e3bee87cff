/*
 * Room data access for watch history, followed users, likes, funny likes, saved videos and
 * downloads: insert methods add rows, the queries return lists, and the delete queries clear rows
 * by id. The two IGNORE inserts return the new row id, or -1 when a conflicting row already
 * exists, so a caller can tell a duplicate apart.
 */
package app.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The queries and writes of the six tables. VideoDaoImpl holds their implementation.
 */
@Dao
public interface VideoDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Watch watch);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Following following);

    @Query("SELECT * FROM watch")
    List<Watch> getWatchList();

    @Query("SELECT * FROM following")
    List<Following> getFollowingList();

    /**
     * Removes every following row of that user; when no row matches, nothing happens and no error
     * is raised.
     */
    @Query("DELETE FROM following WHERE user_id = ?")
    void deleteFollowingByUser(int userId);

    @Query("SELECT * FROM watch WHERE vid = ?")
    List<Watch> getWatchById(int vid);

    @Query("SELECT * FROM following WHERE user_id = ?")
    List<Following> getFollowingById(int userId);

    @Insert
    void insert(VideoDownloaded videoDownloaded);

    @Insert
    void insert(VideoFunnyLike videoFunnyLike);

    @Insert
    void insert(Video video);

    @Insert
    void insert(VideoLike videoLike);

    @Query("DELETE from video_like where vid = ?")
    void deleteVideoLikeByVid(int vid);

    @Query("DELETE from video_funny_like where vid = ?")
    void deleteVideoFunnyLikeByVid(int vid);

    /**
     * Returns the vid once for each matching row, so an empty list means the video is not liked.
     */
    @Query("SELECT vid FROM video_like WHERE vid = ?")
    List<Integer> checkVideoLike(int vid);

    @Query("SELECT vid FROM video_funny_like WHERE vid = ?")
    List<Integer> checkFunnyLike(int vid);
}
