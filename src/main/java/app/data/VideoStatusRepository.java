/*
 * Runs single database operations on VideoDao off the main thread through nested AsyncTask
 * classes, each built with a DAO and, for reads or id-returning inserts, a callback.
 * doInBackground performs one DAO call on a worker thread and onPostExecute delivers the result to
 * the callback on the main thread. The repository constructor only fetches the DAO from the
 * database singleton, and callers pass that DAO into each task. Tasks that take execute arguments
 * read only the first one, so calling execute with none throws ArrayIndexOutOfBoundsException.
 * WatchByVidLoader chains into WatchInserter so a Watch is stored only when its vid is absent.
 */
package app.data;

import android.app.Application;
import android.os.AsyncTask;

import com.jalrafen.database.videoStatusDatabase;

import java.util.List;

public class VideoStatusRepository {
    public VideoDao dao;
    /**
     * Gets the database through its getInstance singleton for the application and keeps its
     * VideoDao for callers to hand to the tasks below.
     */
    public VideoStatusRepository(Application application){
        videoStatusDatabase db= videoStatusDatabase.getInstance(application);
        dao=db.videoDao();
    }



    /**
     * Inserts the first Watch given to execute; the Long returned by the DAO reaches the callback
     * on the main thread, and a null callback just drops it.
     */
    public static class WatchInserter extends AsyncTask<Watch, Void,Long> {
        public VideoDao videoDao;
        public LongCallback longCallback;


        public WatchInserter(VideoDao videoDao,LongCallback longCallback){
            this.videoDao=videoDao;
            this.longCallback=longCallback;
        }

        @Override
        public Long doInBackground(Watch... watches) {

            return videoDao.insert(watches[0]);
        }
        @Override
        public void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (longCallback!=null){
                longCallback.onResult(aLong);
            }

        }
    }



    /**
     * Same flow as WatchInserter for a Following: one insert, with the DAO's Long passed to the
     * callback when one is set.
     */
    public static class FollowingInserter extends AsyncTask<Following, Void,Long> {
        public VideoDao videoDao;
        public LongCallback longCallback;


        public FollowingInserter(VideoDao videoDao,LongCallback longCallback){
            this.videoDao=videoDao;
            this.longCallback=longCallback;
        }

        @Override
        public Long doInBackground(Following... followings) {

            return videoDao.insert(followings[0]);
        }
        @Override
        public void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (longCallback!=null){
                longCallback.onResult(aLong);
            }

        }
    }

    /**
     * Reads the whole watch list with no execute arguments and passes the list as returned to the
     * callback, skipping delivery when the callback is null.
     */
    public static class WatchListLoader extends AsyncTask<Void, Void, List<Watch>> {
        public VideoDao videoDao;
        public WatchesCallback callback;
        public WatchListLoader(VideoDao dao, WatchesCallback callback) {
            videoDao=dao;
            this.callback=callback;
        }

        @Override
        public List<Watch> doInBackground(Void... voids) {
            return videoDao.getWatchList();
        }

        @Override
        public void onPostExecute(List<Watch> list) {
            super.onPostExecute(list);
            if (callback!=null){
                callback.onResult(list);
            }
        }
    }

    /**
     * Counterpart of WatchListLoader for the following list.
     */
    public static class FollowingListLoader extends AsyncTask<Void, Void, List<Following>> {
        public VideoDao videoDao;
        public FollowingsCallback callback;
        public FollowingListLoader(VideoDao dao, FollowingsCallback callback) {
            this.videoDao=dao;
            this.callback=callback;
        }

        @Override
        public List<Following> doInBackground(Void... voids) {
            return videoDao.getFollowingList();
        }

        @Override
        public void onPostExecute(List<Following> list) {
            super.onPostExecute(list);
            if (callback!=null){
                callback.onResult(list);
            }
        }
    }


    /**
     * Deletes the follow entries for the first user id given; there is no callback, so callers
     * cannot tell when the delete has finished.
     */
    public static class FollowingDeleterByUser extends AsyncTask<Integer, Void, Void> {
        public VideoDao videoDao;
        public FollowingDeleterByUser(VideoDao dao) {
            this.videoDao=dao;
        }

        @Override
        public Void doInBackground(Integer... userIds) {
            videoDao.deleteFollowingByUser(userIds[0]);
            return null;
        }
    }




    /**
     * Stores a Watch only when no stored watch shares its vid: the lookup runs in the background,
     * then the insert is started as a second task.
     */
    public static class WatchByVidLoader extends AsyncTask<Void, Void, List<Watch>> {
        public VideoDao videoDao;
        public Watch watchObj;
        public LongCallback longCallback;
        public WatchByVidLoader(VideoDao dao, Watch watch, LongCallback longCallback) {
            this.videoDao=dao;
            this.watchObj=watch;
            this.longCallback=longCallback;
        }

        @Override
        public List<Watch> doInBackground(Void... voids) {
            // Reads the vid from the Watch held since construction, not from execute arguments, so
            // watchObj must not be null.
            return videoDao.getWatchById(watchObj.vid);
        }

        @Override
        public void onPostExecute(List<Watch> list) {
            super.onPostExecute(list);
            // Insert only when this video is not stored yet
            if (list.size()==0){
                // The callback is reached only through this insert; for example, if vid 7 is
                // already stored the lookup returns one row, nothing is inserted and longCallback
                // is never called.
                new WatchInserter(videoDao,longCallback).execute(watchObj);
            }
        }
    }


    /**
     * Turns a lookup by user id into a yes or no answer for the callback.
     */
    public static class FollowingByUserLoader extends AsyncTask<Integer, Void, List<Following>> {
        public VideoDao videoDao;
        public BoolCallback callback;


        public FollowingByUserLoader(VideoDao dao, BoolCallback callback) {
            this.videoDao=dao;
            this.callback=callback;
        }

        @Override
        public List<Following> doInBackground(Integer... userIds) {
            return videoDao.getFollowingById(userIds[0]);
        }

        @Override
        public void onPostExecute(List<Following> list) {
            super.onPostExecute(list);
            if (callback!=null){
                // Zero rows gives false and one or more gives true; with a null callback the
                // result is dropped.
                if (list.size()==0){
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        }
    }
    /**
     * Inserts the first VideoDownloaded given and ignores whatever the DAO returns; no result
     * reaches the caller.
     */
    public static class VideoDownloadedInserter extends AsyncTask<VideoDownloaded, Void, Void> {
        public VideoDao videoDao;

        public VideoDownloadedInserter(VideoDao dao) {
            videoDao=dao;
        }

        @Override
        public Void doInBackground(VideoDownloaded... downloads) {
             videoDao.insert(downloads[0]);
             return null;
        }
    }

    /**
     * Fire-and-forget insert of the first VideoFunnyLike given.
     */
    public static class FunnyLikeInserter extends AsyncTask<VideoFunnyLike, Void, Void> {
        public VideoDao videoDao;

        public FunnyLikeInserter(VideoDao dao) {
            videoDao=dao;
        }

        @Override
        public Void doInBackground(VideoFunnyLike... funnyLikes) {
            videoDao.insert(funnyLikes[0]);
            return null;
        }
    }

    /**
     * Fire-and-forget insert of the first Video given, with no callback.
     */
    public static class VideoInserter extends AsyncTask<Video, Void, Void> {
        public VideoDao videoDao;

        public VideoInserter(VideoDao dao) {
            videoDao=dao;
        }

        @Override
        public Void doInBackground(Video... videos) {
            videoDao.insert(videos[0]);
            return null;
        }
    }

    /**
     * Fire-and-forget insert of the first VideoLike given.
     */
    public static class VideoLikeInserter extends AsyncTask<VideoLike, Void, Void> {
        public VideoDao videoDao;

        public VideoLikeInserter(VideoDao dao) {
            videoDao=dao;
        }

        @Override
        public Void doInBackground(VideoLike... videoLikes) {
            videoDao.insert(videoLikes[0]);
            return null;
        }
    }


    /**
     * Removes the like entries for the given vid; nothing is reported back.
     */
    public static class VideoLikeDeleterByVid extends AsyncTask<Integer, Void, Void> {
        public VideoDao videoDao;

        public VideoLikeDeleterByVid(VideoDao dao) {
            videoDao=dao;
        }

        @Override
        public Void doInBackground(Integer... vids) {
            videoDao.deleteVideoLikeByVid(vids[0]);
            return null;
        }
    }

    /**
     * Removes the funny-like entries for the given vid, mirroring VideoLikeDeleterByVid.
     */
    public static class FunnyLikeDeleter extends AsyncTask<Integer, Void, Void> {
        public VideoDao videoDao;

        public FunnyLikeDeleter(VideoDao dao) {
            videoDao=dao;
        }

        @Override
        public Void doInBackground(Integer... vids) {
            videoDao.deleteVideoFunnyLikeByVid(vids[0]);
            return null;
        }
    }

    /**
     * Answers whether the vid has any like entry; onPostExecute calls the callback without a null
     * check, so a callback must be supplied.
     */
    public static class LikeChecker extends AsyncTask<Integer, Void, List<Integer>> {
        public VideoDao videoDao;
        public LikeCallback callback;

        public LikeChecker(VideoDao dao, LikeCallback callback) {
            videoDao=dao;
            this.callback=callback;
        }

        @Override
        public List<Integer> doInBackground(Integer... vid) {
            return videoDao.checkVideoLike(vid[0]);
        }

        @Override
        public void onPostExecute(List<Integer> list) {
            // Any like row for the vid counts as liked; zero rows report false.
            if (!list.isEmpty()){
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }
    }

    /**
     * Same check as LikeChecker against the funny-like entries; the callback is likewise required.
     */
    public static class FunnyLikeChecker extends AsyncTask<Integer, Void, List<Integer>> {
        public VideoDao videoDao;
        public LikeCallback callback;

        public FunnyLikeChecker(VideoDao dao, LikeCallback callback) {
            videoDao=dao;
            this.callback=callback;
        }

        @Override
        public List<Integer> doInBackground(Integer... vid) {
            return videoDao.checkFunnyLike(vid[0]);
        }

        @Override
        public void onPostExecute(List<Integer> list) {
            // Same rule as LikeChecker: any row returns true.
            if (!list.isEmpty()){
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }
    }
}
