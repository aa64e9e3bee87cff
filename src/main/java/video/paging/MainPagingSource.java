package video.paging;

import android.util.Log;

import app.video.config.ApiConfig;
import app.network.ApiClient;
import com.jalrafen.statusforwhatsapp.MainActivity;
import java.util.ArrayList;
import m.c0;
import video.model.VideoListResponse;

/**
 * Main feed with ads from MainActivity.unifiedNativeAds interleaved, hence Object items. Ad
 * placement state lives in this instance and runs on from one page to the next.
 */
public class MainPagingSource extends c.u.g_2<Integer, Object> {

    public int adInterval = 5;
    public int adPosition = 5;
    public int adIndex = 0;

    @Override
    public void j(c.u.g_2.e_2<Integer> params, c.u.g_2.c_2<Integer, Object> callback) {
        ApiClient.getInstance().getVideoApi().getMainVideos(ApiConfig.getAuthKey(ApiConfig.apiKey),
                String.valueOf(1), ApiConfig.userId, ApiConfig.mainFeed).T(new m.f_2<VideoListResponse>() {
            @Override
            public void a(m.d_2<VideoListResponse> call, Throwable t) {
                j(params, callback);
            }

            @Override
            public void b(m.d_2<VideoListResponse> call, c0<VideoListResponse> response) {
                // No callback call happens when response.b is null.
                if (response.b != null) {
                    ArrayList<Object> arrayList = new ArrayList<>();
                    arrayList.addAll(response.b.response);
                    // Insert a native ad after every adInterval videos, cycling through the loaded ads
                    if (MainActivity.unifiedNativeAds.size() != 0) {
                        // The loop does not run when adPosition is at or past the page end. The
                        // step below still adjusts the offset for the next page.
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
                        // Starting from 5, the result always stays between 0 and adInterval. For
                        // an empty page the offset is kept: 5 - 6 = -1, then 5 - (0 - 1 + 1) = 5.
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
        ApiClient.getInstance().getVideoApi().getMainVideos(ApiConfig.getAuthKey(ApiConfig.apiKey),
                "" + String.valueOf(params.a), ApiConfig.userId, ApiConfig.mainFeed).T(new m.f_2<VideoListResponse>() {
                    @Override
                    public void a(m.d_2<VideoListResponse> call, Throwable t) {
                        h(params, callback);
                    }

                    @Override
                    public void b(m.d_2<VideoListResponse> call, c0<VideoListResponse> response) {
                        if (response.b != null) {
                            Log.e("TAG", "loadAfter: " + params.a);
                            // The 6 is checked against videos alone; ads added afterwards do not
                            // count toward it.
                            Integer key = (response.b.response.size() < 6) ? null : params.a + 1;
                            ArrayList<Object> arrayList = new ArrayList<>();
                            arrayList.addAll(response.b.response);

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
