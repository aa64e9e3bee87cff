/*
 * Pages the videos of one category, fetched by fetchVideosByCategory for the categoryId given at
 * construction, and places native ads from the static CategoryVideoActivity.unifiedNativeAds list
 * among them. Unlike the other feeds, the request carries no start time. loadInitial fetches page
 * 1 and loadAfter each next key. Both run the same ad splicing on the shared ad fields, so spacing
 * continues across pages. Failed requests are sent again after ApiConfig.RETRY_DELAY_MS from the
 * main looper.
 */
package video.paging;

import android.os.Handler;
import android.os.Looper;

import app.shortvideo.config.ApiConfig;
import app.network.ApiClient;
import com.jalrafen.shortvideo.CategoryVideoActivity;
import java.util.ArrayList;
import androidx.paging.PageKeyedDataSource;
import retrofit2.Response;
import video.model.VideoListResponse;

public class VideoPagingSource extends PageKeyedDataSource<Integer, Object> {

    /**
     * Count of videos between two ads.
     */
    public int adInterval = 5;
    /**
     * Index within the next page at which the next ad goes. At 5, the first ad follows the first
     * five videos.
     */
    public int adPosition = 5;
    /**
     * Next ad to take from the activity's list. It wraps to 0.
     */
    public int adIndex = 0;
    /**
     * Fixed for the life of this source and sent with every page request.
     */
    public int categoryId;

    public VideoPagingSource(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Object> callback) {
        // Always requests page 1 for this category. loadAfter takes over from key 2.
        ApiClient.getInstance().getVideoApi().fetchVideosByCategory(ApiConfig.authHeader(ApiConfig.funnyAuthorization), String.valueOf(1), categoryId)
                .enqueue(new retrofit2.Callback<VideoListResponse>() {
                    @Override
                    public void onFailure(retrofit2.Call<VideoListResponse> call, Throwable t) {
                        // Sent again after a pause, not at once
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loadInitial(params, callback), ApiConfig.RETRY_DELAY_MS);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        // When response.body() is null, callback is never called.
                        if (response.body() != null) {

                            ArrayList<Object> arrayList = new ArrayList<>();
                            // Copied into an Object list so ads can be inserted among the videos.
                            arrayList.addAll(response.body().response);
                            // Insert a native ad after every adInterval videos, cycling through the loaded ads
                            if (CategoryVideoActivity.unifiedNativeAds.size()!=0) {
                                // Inserts as long as the next ad index falls inside this page. A
                                // shorter page leaves the rest of the gap for the next one.
                                while (adPosition < arrayList.size()) {
                                    arrayList.add(adPosition, CategoryVideoActivity.unifiedNativeAds.get(adIndex));
                                    // The extra 1 skips the ad just inserted, which shifted
                                    // everything after it.
                                    adPosition = adPosition + adInterval + 1;
                                    adIndex++;
                                    // After the last ad in the list the cycle starts again from
                                    // the first.
                                    if (adIndex == CategoryVideoActivity.unifiedNativeAds.size()) {
                                        adIndex = 0;
                                    }
                                }
                                // Carry the ad offset over to the next page
                                adPosition = adPosition - adInterval - 1;
                                // Worked example: six videos, start 5, so one ad goes in at index
                                // 5 and the list holds seven items. The loop ends with 11, the
                                // line above resets it to 5, and here 5 - (7 - 1 - 5) = 4 gives
                                // the next page's index. One trailing video plus four new ones
                                // makes five. A page of three videos gets no ad: -1, then 5 - 3 =
                                // 2.
                                adPosition = adInterval - (arrayList.size() - 1 - adPosition);
                            }

                            // No previous key, and 2 as the key for the first loadAfter call.
                            callback.onResult(arrayList, null, 2);
                        }
                    }
                });

    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Object> callback) {

        // Asks for the page named by the key that the previous page returned.
        ApiClient.getInstance().getVideoApi().fetchVideosByCategory(ApiConfig.authHeader(ApiConfig.funnyAuthorization), String.valueOf(params.key), categoryId)
                .enqueue(new retrofit2.Callback<VideoListResponse>() {
                    @Override
                    public void onFailure(retrofit2.Call<VideoListResponse> call, Throwable t) {
                        // Retries the same key after the delay, with no retry limit in this code.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAfter(params, callback), ApiConfig.RETRY_DELAY_MS);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        if (response.body() != null) {

                            // Only videos are counted, before any ads are added. Fewer than 6
                            // gives a null key; otherwise the key is params.key + 1.
                            Integer key = (response.body().response.size() < 6) ? null : params.key + 1;

                            ArrayList<Object> arrayList = new ArrayList<>();
                            arrayList.addAll(response.body().response);
                            // Insert a native ad after every adInterval videos, cycling through the loaded ads
                            if (CategoryVideoActivity.unifiedNativeAds.size()!=0) {
                                while (adPosition < arrayList.size()) {
                                    // Same placement rule as loadInitial, continuing from the
                                    // offset it left behind.
                                    arrayList.add(adPosition, CategoryVideoActivity.unifiedNativeAds.get(adIndex));
                                    adPosition = adPosition + adInterval + 1;
                                    adIndex++;
                                    if (adIndex == CategoryVideoActivity.unifiedNativeAds.size()) {
                                        adIndex = 0;
                                    }
                                }
                                // Carry the ad offset over to the next page
                                adPosition = adPosition - adInterval - 1;
                                // Carries the gap since the last ad into the next page, as in
                                // loadInitial.
                                adPosition = adInterval - (arrayList.size() - 1 - adPosition);
                            }
                            // The list includes the ads, so it can be longer than six items.
                            callback.onResult(arrayList, key);
                        }
                    }
                });

    }

    /**
     * Left empty, since the null previous key from loadInitial means the paging library never
     * requests earlier pages.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Object> callback) {

    }
}
