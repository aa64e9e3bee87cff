/*
 * Pages a feed of videos from the accounts in ApiConfig.followingIds by calling
 * fetchFollowingVideos, and slots native ads from the static
 * FollowingVideoActivity.unifiedNativeAds list in between. loadInitial asks for page 1 and
 * loadAfter for each later key. Both splice in ads through the same three fields, so the ad
 * spacing carries on from one page to the next. A failed request is sent again after
 * ApiConfig.RETRY_DELAY_MS, and pages are only appended.
 */
package video.paging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.shortvideo.config.ApiConfig;
import app.network.ApiClient;
import com.jalrafen.shortvideo.FollowingVideoActivity;
import java.util.ArrayList;
import androidx.paging.PageKeyedDataSource;
import retrofit2.Response;
import video.model.VideoListResponse;

public class
FollowingPagingSource extends PageKeyedDataSource<Integer, Object> {

    /**
     * Number of videos shown between two ads.
     */
    public int adInterval = 5;
    /**
     * Index in the next incoming page where the next ad goes. It starts at 5, so the first ad
     * follows the first five videos.
     */
    public int adPosition = 5;
    /**
     * Slot in the ad list of the next ad to show. It wraps to 0 after the last one.
     */
    public int adIndex = 0;

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Object> callback) {
        // Always asks for page 1 with the stored start time and followed ids. Later pages come
        // through loadAfter.
        ApiClient.getInstance().getVideoApi().fetchFollowingVideos(ApiConfig.authHeader(ApiConfig.funnyAuthorization),
                String.valueOf(1), ApiConfig.startTime, ApiConfig.followingIds).enqueue(new retrofit2.Callback<VideoListResponse>() {
            @Override
            public void onFailure(retrofit2.Call<VideoListResponse> call, Throwable t) {
                // Sent again after a pause, not at once
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadInitial(params, callback), ApiConfig.RETRY_DELAY_MS);
            }

            @Override
            public void onResponse(retrofit2.Call<VideoListResponse> call, Response<VideoListResponse> response) {
                // A null response.body() leaves callback uncalled.
                if (response.body() != null) {
                    ArrayList<Object> arrayList = new ArrayList<>();
                    // Copies the videos into a mutable list typed Object, so ads can sit beside
                    // them.
                    arrayList.addAll(response.body().response);
                    // Insert a native ad after every adInterval videos, cycling through the loaded ads
                    if (FollowingVideoActivity.unifiedNativeAds.size() != 0) {
                        while (adPosition < arrayList.size()) {
                            arrayList.add(adPosition, FollowingVideoActivity.unifiedNativeAds.get(adIndex));
                            // Moves past the ad just added and the next adInterval videos, since
                            // each insert shifts later items by one.
                            adPosition = adPosition + adInterval + 1;
                            adIndex++;
                            if (adIndex == FollowingVideoActivity.unifiedNativeAds.size()) {
                                adIndex = 0;
                            }
                        }
                        // Carry the ad offset over to the next page
                        adPosition = adPosition - adInterval - 1;
                        // With six videos and the start value 5, an ad goes in at index 5, leaving
                        // seven items. The loop ends at 11, the line above brings it back to 5,
                        // the last ad's index, and this line gives 5 - (7 - 1 - 5) = 4. The next
                        // page's ad then follows the one trailing video plus four new ones. If
                        // nothing was added, for example with three videos, it gives 5 - 6 = -1
                        // and then 5 - 3 = 2.
                        adPosition = adInterval - (arrayList.size() - 1 - adPosition);
                    }
                    // A null previous key means nothing loads before this page. The 2 becomes the
                    // key loadAfter receives next.
                    callback.onResult(arrayList, null, 2);
                }
            }
        }
        );
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Object> callback) {
        ApiClient.getInstance().getVideoApi().fetchFollowingVideos(ApiConfig.authHeader(ApiConfig.funnyAuthorization),
                String.valueOf(params.key), ApiConfig.startTime, ApiConfig.followingIds).enqueue(new retrofit2.Callback<VideoListResponse>() {
                    @Override
                    public void onFailure(retrofit2.Call<VideoListResponse> call, Throwable t) {
                        // Sends the same page key again after the delay, with no limit on
                        // attempts.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAfter(params, callback), ApiConfig.RETRY_DELAY_MS);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        if (response.body() != null) {
                            // Logs the page key at error level under the tag "TAG".
                            Log.e("TAG", "loadAfter: " + params.key);
                            // Fewer than six videos, counted before ads are added, ends paging
                            // with a null key. Otherwise the next page number follows.
                            Integer key = (response.body().response.size() < 6) ? null : params.key + 1;
                            ArrayList<Object> arrayList = new ArrayList<>();
                            arrayList.addAll(response.body().response);
                            // Insert a native ad after every adInterval videos, cycling through the loaded ads
                            if (FollowingVideoActivity.unifiedNativeAds.size() != 0) {
                                while (adPosition < arrayList.size()) {
                                    arrayList.add(adPosition, FollowingVideoActivity.unifiedNativeAds.get(adIndex));
                                    adPosition = adPosition + adInterval + 1;
                                    adIndex++;
                                    if (adIndex == FollowingVideoActivity.unifiedNativeAds.size()) {
                                        adIndex = 0;
                                    }
                                }
                                // Carry the ad offset over to the next page
                                adPosition = adPosition - adInterval - 1;
                                adPosition = adInterval - (arrayList.size() - 1 - adPosition);
                            }
                            // Hands over the videos with their ads, so the list holds more items
                            // than the page's video count.
                            callback.onResult(arrayList, key);
                        }
                    }
                }

        );
    }

    /**
     * Empty, because loadInitial gives a null previous key, so the paging library never asks for
     * earlier pages.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Object> callback) {

    }
}
