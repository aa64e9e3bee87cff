package video.paging;

import android.util.Log;

import app.video.config.ApiConfig;
import app.network.ApiClient;
import m.c0;
import video.model.VideoPageResponse;

/**
 * Ad-free category feed typed to VideoItem; categoryId is its only state.
 */
public class CategoryPagingSource extends c.u.g_2<Integer, VideoPageResponse.VideoItem> {

    public int categoryId;

    public CategoryPagingSource(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void h(c.u.g_2.f_2<Integer> params, c.u.g_2.a<Integer, VideoPageResponse.VideoItem> callback) {
        ApiClient.getInstance().getVideoApi().getCategoryVideoPage(ApiConfig.getAuthKey(ApiConfig.apiKey), String.valueOf(params.a), categoryId).T(new m.f_2<VideoPageResponse>() {
            @Override
            public void a(m.d_2<VideoPageResponse> call, Throwable t) {

            }

            @Override
            public void b(m.d_2<VideoPageResponse> call, c0<VideoPageResponse> response) {
                if (response.b != null) {
                    Log.e("TAG", "loadAfter: " + params.a);

                    // Fewer than 6 items gives a null key; otherwise the key is params.a + 1, so
                    // page 2 leads to 3.
                    Integer key = (response.b.response.size() < 6) ? null : params.a + 1;

                    callback.a(response.b.response, key);

                }
            }
        });
    }

    @Override
    public void i(c.u.g_2.f_2<Integer> params, c.u.g_2.a<Integer, VideoPageResponse.VideoItem> callback) {
        ApiClient.getInstance().getVideoApi().getCategoryVideoPage(ApiConfig.getAuthKey(ApiConfig.apiKey), String.valueOf(params.a), categoryId).T(new m.f_2<VideoPageResponse>() {
            @Override
            public void a(m.d_2<VideoPageResponse> call, Throwable t) {
                i(params, callback);
            }

            @Override
            public void b(m.d_2<VideoPageResponse> call, c0<VideoPageResponse> response) {

                // The key is one page lower, or null at page 1 and below. For example, params.a =
                // 3 gives 2, and 1 gives null.
                Integer adjacentPageKey = (params.a > 1) ? params.a - 1 : null;
                if (response.b != null) {
                    callback.a(response.b.response, adjacentPageKey);
                }
            }
        });

    }

    @Override
    public void j(c.u.g_2.e_2<Integer> params, c.u.g_2.c_2<Integer, VideoPageResponse.VideoItem> callback) {
        // This always requests page 1, whatever params holds.
        ApiClient.getInstance().getVideoApi().getCategoryVideoPage(ApiConfig.getAuthKey(ApiConfig.apiKey), String.valueOf(1), categoryId).T(new m.f_2<VideoPageResponse>() {
            @Override
            public void a(m.d_2<VideoPageResponse> call, Throwable t) {
                j(params, callback);
            }

            @Override
            public void b(m.d_2<VideoPageResponse> call, c0<VideoPageResponse> response) {
                // Nothing reaches callback when response.b is null.
                if (response.b != null) {
                    callback.a(response.b.response, null, 2);
                }
            }
        });

    }
}
