package app.ui.listeners;

import android.os.Handler;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrafen.statusforwhatsapp.MainActivity;

import app.video.adapter.CategoryGridAdapter;
import app.model.CategoryResponse;
import app.shortvideo.config.ApiConfig;
import app.core.util.NoConnectivityException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainCategoryCallback implements Callback<CategoryResponse> {
    public final MainActivity activity;

    public MainCategoryCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only ApiException messages are shown. Other failures are silent.
     * The trending row is asked for all the same, so the home still opens.
     */
    @Override
    public void onFailure(Call<CategoryResponse> call, Throwable t) {
        // Show error message
        if (t instanceof NoConnectivityException) {
            Toast.makeText(activity,
                    t.getMessage(),
                    Toast.LENGTH_LONG)
                    .show();
        }
        activity.loadTrendingVideos();
    }

    @Override
    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
        // A new adapter is built on every response, whether or not it is an error. The activity
        // opens a tapped category.
        activity.categoryAdapter = new CategoryGridAdapter(activity, activity);
        // Show category tab
        if (response.body() != null && !response.body().error) {
            // categories is appended to, not replaced, so each successful response adds its items
            // again.
            activity.categories.addAll(response.body().response);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false);
            activity.categoryRecycler.setLayoutManager(layoutManager);
            activity.categoryRecycler.setItemAnimator(new DefaultItemAnimator());
            // The categories are copied into the adapter's own list. Errors here are swallowed,
            // and the adapter is still refreshed and attached.
            try {
                activity.categoryAdapter.items.clear();
                activity.categoryAdapter.items.addAll(activity.categories);
            } catch (Exception e) {
            }
            activity.categoryAdapter.notifyDataSetChanged();
            activity.categoryRecycler.setAdapter(activity.categoryAdapter);
            // Trending videos load 100 ms later, after the category row is in place.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.loadTrendingVideos();
                }
            }, 100);
        } else {
            // An error flag or HTTP error asks again after a pause, with a new callback of this
            // type.
            new Handler().postDelayed(() -> {
                activity.apiService.fetchCategories(
                        ApiConfig.authHeader(ApiConfig.authorization)
                ).enqueue(new MainCategoryCallback(activity));
            }, ApiConfig.RETRY_DELAY_MS);
        }
    }
}
