package app.data;

import android.app.Application;

/**
 * Hands each like, funny-like and following operation to a newly created repository task over the
 * shared DAO. Check results reach the caller only through the callback argument.
 */
public class VideoViewModel extends c.o.a {
    public VideoStatusRepository repository;

    public VideoViewModel(Application application) {
        super(application);
        repository = new VideoStatusRepository(application);
    }

    public void checkLike(int vid, LikeCallback callback) {
        new VideoStatusRepository.CheckLikeTask(repository.videoDao, callback).execute(vid);
    }

    public void checkFunnyLike(int vid, LikeCallback callback) {
        new VideoStatusRepository.CheckFunnyLikeTask(repository.videoDao, callback).execute(vid);
    }

    public void deleteLike(int vid) {
        new VideoStatusRepository.DeleteLikeTask(repository.videoDao).execute(vid);
    }

    public void deleteFunnyLike(int vid) {
        new VideoStatusRepository.DeleteFunnyLikeTask(repository.videoDao).execute(vid);
    }

    public void loadFollowings(FollowingsCallback callback) {
        new VideoStatusRepository.LoadFollowingsTask(repository.videoDao, callback).execute();
    }

    public void insertLike(VideoLike videoLike) {
        new VideoStatusRepository.InsertLikeTask(repository.videoDao).execute(videoLike);
    }

    public void insertFunnyLike(VideoFunnyLike videoLike) {
        new VideoStatusRepository.InsertFunnyLikeTask(repository.videoDao).execute(videoLike);
    }
}
