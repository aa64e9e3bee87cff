package video.paging;

import android.util.Log;

import app.video.config.ApiConfig;
import app.network.ApiClient;
import com.jalrafen.shortvideo.FollowingVideoActivity;
import java.util.ArrayList;
import m.c0;
import video.model.VideoListResponse;

/**
 * Following feed, with ads taken from FollowingVideoActivity.unifiedNativeAds. adPosition and
 * adIndex persist between pages; only a new source from the factory starts again at 5.
 */
public class
FollowingPagingSource extends c.u.g_2<Integer, Object> {

    public int adInterval = 5;
    public int adPosition = 5;
    public int adIndex = 0;

    @Override
    public void j(c.u.g_2.e_2<Integer> params, c.u.g_2.c_2<Integer, Object> callback) {
        ApiClient.getInstance().getVideoApi().getFollowingVideos(ApiConfig.getAuthKey(ApiConfig.apiKey),
                String.valueOf(1), ApiConfig.userId, ApiConfig.followingFeed).T(new m.f_2<VideoListResponse>() {
            @Override
            public void a(m.d_2<VideoListResponse> call, Throwable t) {
                j(params, callback);
            }

            @Override
            public void b(m.d_2<VideoListResponse> call, c0<VideoListResponse> response) {
                // A null response.b leaves callback uncalled.
                if (response.b != null) {
                    ArrayList<Object> arrayList = new ArrayList<>();
                    arrayList.addAll(response.b.response);
                    // Insert a native ad after every adInterval videos, cycling through the loaded ads
                    if (FollowingVideoActivity.unifiedNativeAds.size() != 0) {
                        // Slots are adInterval + 1 apart because every insert pushes the following
                        // videos down one place. For an 8-video page: the ad goes at 5, size
                        // becomes 9, adPosition becomes 11 and the loop stops.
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
                        // This leaves adPosition as adInterval minus the videos trailing the last
                        // ad. For an 8-video page: 11 - 6 = 5, then 5 - (9 - 1 - 5) = 2. The next
                        // page's ad then lands after two more videos, five in all.
                        adPosition = adInterval - (arrayList.size() - 1 - adPosition);
                    }
                    callback.a(arrayList, null, 2);
                }
            }
        }
        );
    }

    @Override
    public void h(c.u.g_2.f_2<Integer> params, c.u.g_2.a<Integer, Object> callback) {
        ApiClient.getInstance().getVideoApi().getFollowingVideos(ApiConfig.getAuthKey(ApiConfig.apiKey),
                "" + String.valueOf(params.a), ApiConfig.userId, ApiConfig.followingFeed).T(new m.f_2<VideoListResponse>() {
                    @Override
                    public void a(m.d_2<VideoListResponse> call, Throwable t) {

                    }

                    @Override
                    public void b(m.d_2<VideoListResponse> call, c0<VideoListResponse> response) {
                        if (response.b != null) {
                            Log.e("TAG", "loadAfter: " + params.a);
                            // The 6 is compared with the raw video count, taken before ads are
                            // inserted. Shorter pages give a null key.
                            Integer key = (response.b.response.size() < 6) ? null : params.a + 1;
                            ArrayList<Object> arrayList = new ArrayList<>();
                            arrayList.addAll(response.b.response);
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
                            callback.a(arrayList, key);
                        }
                    }
                }

        );
    }

    @Override
    public void i(c.u.g_2.f_2<Integer> params, c.u.g_2.a<Integer, Object> callback) {

    }
}
