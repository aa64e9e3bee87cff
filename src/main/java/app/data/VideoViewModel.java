/*
 * ViewModel that runs like, funny-like, following and watch operations. For each call it starts a
 * new VideoStatusRepository task object, passing the repository's dao and, where there is one, the
 * caller's callback.
 */
package app.data;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class VideoViewModel extends AndroidViewModel {
    public VideoStatusRepository repository;

    public VideoViewModel(Application application) {
        super(application);
        repository = new VideoStatusRepository(application);
    }

    /**
     * The result reaches the caller only through callback, since the method itself returns
     * nothing.
     */
    public void checkLike(int vid, LikeCallback callback) {
        new VideoStatusRepository.LikeChecker(repository.dao, callback).execute(vid);
    }

    public void checkFunnyLike(int vid, LikeCallback callback) {
        new VideoStatusRepository.FunnyLikeChecker(repository.dao, callback).execute(vid);
    }

    public void deleteLike(int vid) {
        new VideoStatusRepository.VideoLikeDeleterByVid(repository.dao).execute(vid);
    }

    public void deleteFunnyLike(int vid) {
        new VideoStatusRepository.FunnyLikeDeleter(repository.dao).execute(vid);
    }

    public void loadFollowings(FollowingsCallback callback) {
        new VideoStatusRepository.FollowingListLoader(repository.dao, callback).execute();
    }

    public void insertLike(VideoLike videoLike) {
        new VideoStatusRepository.VideoLikeInserter(repository.dao).execute(videoLike);
    }

    public void insertFunnyLike(VideoFunnyLike videoLike) {
        new VideoStatusRepository.FunnyLikeInserter(repository.dao).execute(videoLike);
    }

    public void record(Watch watch) {
        // Passes null as the third constructor argument, so the caller gets nothing back from
        // recording a watch.
        new VideoStatusRepository.WatchByVidLoader(repository.dao, watch, null).execute();
    }
}
