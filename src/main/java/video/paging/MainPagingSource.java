/*
 * Pages the main feed by calling fetchRandomVideosV3 with ApiConfig.startTime and
 * ApiConfig.joinedIds, and mixes in native ads from the static MainActivity.unifiedNativeAds list.
 * loadInitial fetches page 1 and loadAfter each later key. The ad fields persist across calls, so
 * ads keep an even spacing across page boundaries, as long as pages arrive in order. On a network
 * failure the same request is queued again on the main looper after ApiConfig.RETRY_DELAY_MS.
 */
package video.paging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import app.shortvideo.config.ApiConfig;
import app.network.ApiClient;
import com.jalrafen.statusforwhatsapp.MainActivity;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import video.model.VideoListResponse;

public class MainPagingSource extends PageKeyedDataSource<Integer, Object> {

    /**
     * Videos between consecutive ads.
     */
    public int adInterval = 5;
    /**
     * Where in the next page the next ad is inserted. The starting 5 puts the first ad after five
     * videos.
     */
    public int adPosition = 5;
    /**
     * Which ad from MainActivity.unifiedNativeAds comes next. It cycles back to 0.
     */
    public int adIndex = 0;

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Object> callback) {
        // The page number is sent as a string, "1" for the first request.
        ApiClient.getInstance().getVideoApi().fetchRandomVideosV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization),
                String.valueOf(1), ApiConfig.startTime, ApiConfig.joinedIds).enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                // Sent again after a pause, not at once
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadInitial(params, callback), ApiConfig.RETRY_DELAY_MS);
            }

            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                // No callback call happens when response.body() is null.
                if (response.body() != null) {
                    ArrayList<Object> arrayList = new ArrayList<>();
                    // The list is typed Object so both videos and ad objects can be held in it.
                    arrayList.addAll(response.body().response);
                    // Insert a native ad after every adInterval videos, cycling through the loaded ads
                    if (MainActivity.unifiedNativeAds.size() != 0) {
                        // Runs only while the target index lies inside the current page. Any
                        // remaining gap is handled by the offset carried over below.
                        while (adPosition < arrayList.size()) {
                            arrayList.add(adPosition, MainActivity.unifiedNativeAds.get(adIndex));
                            // Skips the ad just inserted plus adInterval videos.
                            adPosition = adPosition + adInterval + 1;
                            adIndex++;
                            if (adIndex == MainActivity.unifiedNativeAds.size()) {
                                adIndex = 0;
                            }
                        }
                        // Carry the ad offset over to the next page
                        adPosition = adPosition - adInterval - 1;
                        // Example: with 6 videos an ad goes to index 5 and the list holds 7 items.
                        // The loop stops at 11, the line above brings it back to 5, and this line
                        // gives 5 - (7 - 1 - 5) = 4. Four new videos plus the one left after the
                        // ad make five before the next ad. With an empty page, 5 - 6 = -1, then 5
                        // - 0 = 5, so the offset is unchanged.
                        adPosition = adInterval - (arrayList.size() - 1 - adPosition);
                    }
                    // Null before and 2 after, so paging only moves forward from page 1.
                    callback.onResult(arrayList, null, 2);

                }

            }
        }
        );
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Object> callback) {
        ApiClient.getInstance().getVideoApi().fetchRandomVideosV3(ApiConfig.authHeader(ApiConfig.funnyAuthorization),
                String.valueOf(params.key), ApiConfig.startTime, ApiConfig.joinedIds).enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {
                        // Queues the same key again after the delay. There is no count of
                        // attempts.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAfter(params, callback), ApiConfig.RETRY_DELAY_MS);
                    }

                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        if (response.body() != null) {
                            // Writes the requested key to the log at error level.
                            Log.e("TAG", "loadAfter: " + params.key);
                            // A short page of fewer than six videos gives a null key and stops
                            // further loads. The count ignores the ads added below.
                            Integer key = (response.body().response.size() < 6) ? null : params.key + 1;
                            ArrayList<Object> arrayList = new ArrayList<>();
                            arrayList.addAll(response.body().response);

                            // Insert a native ad after every adInterval videos, cycling through the loaded ads
                            if (MainActivity.unifiedNativeAds.size() != 0) {
                                while (adPosition < arrayList.size()) {
                                    arrayList.add(adPosition, MainActivity.unifiedNativeAds.get(adIndex));
                                    adPosition = adPosition + adInterval + 1;
                                    adIndex++;
                                    if (adIndex == MainActivity.unifiedNativeAds.size()) {
                                        adIndex = 0;
                                    }
                                }
                                // Carry the ad offset over to the next page
                                adPosition = adPosition - adInterval - 1;
                                adPosition = adInterval - (arrayList.size() - 1 - adPosition);
                            }
                            // The list passed on includes the inserted ads.
                            callback.onResult(arrayList, key);
                        }
                    }
                }

        );
    }

    /**
     * Never called, since loadInitial reports no previous key.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Object> callback) {

    }
}
