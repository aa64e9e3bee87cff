/*
 * Handles a video list reply in the search screen. After a successful reply it waits 1.5 seconds,
 * opens HalfVideoPlayActivity for the first video, and hides the loading shimmer. A null body, an
 * error flag or a failed call does nothing, so the shimmer keeps running.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.jalrafen.statusforwhatsapp.HalfVideoPlayActivity;
import com.jalrafen.statusforwhatsapp.SeachVideoActivity;

import app.model.VideoListResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVideoCallback implements Callback<VideoListResponse> {
    public final SeachVideoActivity activity;

    public SearchVideoCallback(SeachVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
        if (response.body() == null) return;
        if (!response.body().error) {
            // The list is held in a final local so the delayed runnable can still read it after
            // onResponse has returned.
            final ArrayList<VideoListResponse.VideoItem> videos = response.body().response;
            // The Handler posts to the looper of the thread that creates it, and the block runs
            // 1500 ms after the reply.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An empty list opens nothing; the loading is still hidden below.
                    if (!videos.isEmpty()) {
                        // Only item 0 is opened. Each of its ten fields is copied into its own
                        // video_* extra for the player screen.
                        Intent intent = new Intent(activity, HalfVideoPlayActivity.class);
                        intent.putExtra("video_id", videos.get(0).videoId);
                        intent.putExtra("video_name", videos.get(0).name);
                        intent.putExtra("video_url", videos.get(0).url);
                        intent.putExtra("video_catid", videos.get(0).catId);
                        intent.putExtra("video_category", videos.get(0).category);
                        intent.putExtra("video_subid", videos.get(0).subId);
                        intent.putExtra("video_subcategory", videos.get(0).subCategory);
                        intent.putExtra("video_views", videos.get(0).views);
                        intent.putExtra("video_likes", videos.get(0).likes);
                        intent.putExtra("video_downloads", videos.get(0).downloads);
                        activity.startActivity(intent);
                    }
                    // The shimmer stop and the hidden loading view happen in the same delayed step
                    // as the screen start, never before it.
                    activity.shimmerLayout.stopShimmer();
                    activity.loadingLayout.setVisibility(View.GONE);
                }
            }, 1500);
        }
    }

    @Override
    public void onFailure(Call<VideoListResponse> call, Throwable t) {

    }
}
