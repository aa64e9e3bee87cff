/*
 * Sends like and unlike requests for the user video feed and mirrors confirmed results into local
 * storage. onLikeToggled picks likeVideoV3 or unlikeVideoV3 from the flag. When the reply's status
 * is "OK" in any letter case, the video id is added to or removed from the funny-like records
 * through the view model. Failures and other statuses leave local records untouched.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.UserVideoActivity;

import app.shortvideo.config.ApiConfig;
import app.data.VideoFunnyLike;
import app.data.WatchViewModelProvider;
import video.model.StatusResponse;
import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserVideoActionHandler implements VideoFeedAdapter.VideoActionListener {

    public final UserVideoActivity activity;

    public UserVideoActionHandler(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLikeToggled(boolean liked, int videoId) {
        // A true liked flag goes to likeVideoV3; false goes to unlikeVideoV3.
        if (liked) {
            ApiClient.getInstance()
                    .getVideoApi()
                    .likeVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), videoId)
                    .enqueue(new Callback<StatusResponse>() {
                        // A network failure is dropped silently, and nothing local changes.
                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            if (response.body() == null) return;
                            if (response.body().status.equalsIgnoreCase("OK")) {
                                // The local record is written only after the server confirms. The
                                // view model is fetched from the activity on each reply.
                                WatchViewModelProvider.getViewModel(activity).insertFunnyLike(new VideoFunnyLike(videoId));
                            }
                        }
                    });
        } else {
            ApiClient.getInstance()
                    .getVideoApi()
                    .unlikeVideoV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization), videoId)
                    .enqueue(new Callback<StatusResponse>() {
                        // As with liking, a failed unlike leaves the stored record in place.
                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {

                        }

                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            if (response.body() == null) return;
                            if (response.body().status.equalsIgnoreCase("OK")) {
                                // Removal is by video id alone, so it runs even if no record for
                                // that id was stored.
                                WatchViewModelProvider.getViewModel(activity).deleteFunnyLike(videoId);
                            }
                        }
                    });
        }
    }
}
