/*
 * Pages one user's videos for the Paging library. loadInitial asks for page 1 and names 2 as the
 * next key. loadAfter walks forward until a page shorter than 6 ends the list, and loadBefore
 * walks back to page 1. Every request carries the funny authorization header and userId. A failed
 * call is sent again on the main looper after RETRY_DELAY_MS, with the same params and callback
 * and no limit on tries.
 */
package video.paging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.shortvideo.config.ApiConfig;
import app.network.ApiClient;
import androidx.paging.PageKeyedDataSource;
import retrofit2.Response;
import video.model.VideoPageResponse;

/**
 * Ad-free user video feed typed to VideoItem; userId is its only state.
 */
public class UserVideoPagingSource extends PageKeyedDataSource<Integer, VideoPageResponse.VideoItem> {

    /**
     * Fixed at construction; each source serves one user.
     */
    public int userId;

    public UserVideoPagingSource(int userId) {
        this.userId = userId;
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, VideoPageResponse.VideoItem> callback) {
        // The page key is sent as text, so key 3 becomes "3".
        ApiClient.getInstance().getVideoApi().fetchUserVideos(ApiConfig.authHeader(ApiConfig.funnyAuthorization), String.valueOf(params.key), userId).enqueue(new retrofit2.Callback<VideoPageResponse>() {
            @Override
            public void onFailure(retrofit2.Call<VideoPageResponse> call, Throwable t) {
                // Sent again after a pause, not at once
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadAfter(params, callback), ApiConfig.RETRY_DELAY_MS);
            }

            @Override
            public void onResponse(retrofit2.Call<VideoPageResponse> call, Response<VideoPageResponse> response) {
                if (response.body() != null) {
                    Log.e("TAG", "loadAfter: " + params.key);

                    // Fewer than 6 items gives a null key; otherwise the key is params.key + 1, so
                    // page 2 leads to 3.
                    Integer key = (response.body().response.size() < 6) ? null : params.key + 1;

                    callback.onResult(response.body().response, key);

                }
            }
        });
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, VideoPageResponse.VideoItem> callback) {
        ApiClient.getInstance().getVideoApi().fetchUserVideos(ApiConfig.authHeader(ApiConfig.funnyAuthorization), String.valueOf(params.key), userId).enqueue(new retrofit2.Callback<VideoPageResponse>() {
            @Override
            public void onFailure(retrofit2.Call<VideoPageResponse> call, Throwable t) {
                // Retried after the same delay as the other loads.
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadBefore(params, callback), ApiConfig.RETRY_DELAY_MS);
            }

            @Override
            public void onResponse(retrofit2.Call<VideoPageResponse> call, Response<VideoPageResponse> response) {

                // The key is one page lower, or null at page 1 and below. For example, params.key =
                // 3 gives 2, and 1 gives null.
                Integer adjacentPageKey = (params.key > 1) ? params.key - 1 : null;
                if (response.body() != null) {
                    callback.onResult(response.body().response, adjacentPageKey);
                }
            }
        });

    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, VideoPageResponse.VideoItem> callback) {
        // This always requests page 1, whatever params holds.
        ApiClient.getInstance().getVideoApi().fetchUserVideos(ApiConfig.authHeader(ApiConfig.funnyAuthorization), String.valueOf(1), userId).enqueue(new retrofit2.Callback<VideoPageResponse>() {
            @Override
            public void onFailure(retrofit2.Call<VideoPageResponse> call, Throwable t) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadInitial(params, callback), ApiConfig.RETRY_DELAY_MS);
            }

            @Override
            public void onResponse(retrofit2.Call<VideoPageResponse> call, Response<VideoPageResponse> response) {
                // Nothing reaches callback when response.body() is null.
                if (response.body() != null) {
                    // The null previous key says nothing comes before page 1. Next is always 2,
                    // whatever page 1 held: even a page of 3 videos is followed by a request for
                    // page 2.
                    callback.onResult(response.body().response, null, 2);
                }
            }
        });

    }
}
