package app.ui.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrafen.statusforwhatsapp.MainActivity;

import app.video.adapter.CategoryGridAdapter;
import app.model.CategoryResponse;
import app.ui.util.ApiConfig;
import app.ui.util.ApiException;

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
     */
    @Override
    public void onFailure(Call<CategoryResponse> call, Throwable t) {
        // Show error message
        if (t instanceof ApiException) {
            Toast.makeText(activity,
                    t.getMessage(),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
        // A new adapter is built on every response, whether or not it is an error, and its click
        // handlers do nothing.
        activity.dataHelper = new CategoryGridAdapter(activity, new CategoryGridAdapter.CategoryGridListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
            }

        });
        // Show category tab
        if (!response.body().error) {
            // categories is appended to, not replaced, so each successful response adds its items
            // again.
            activity.categories.addAll(response.body().response);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false);
            activity.categoryRecyclerView.setLayoutManager(layoutManager);
            activity.categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The categories are copied into the adapter's own list. Errors here are swallowed,
            // and the adapter is still refreshed and attached.
            try {
                activity.dataHelper.items.clear();
                activity.dataHelper.items.addAll(activity.categories);
            } catch (Exception e) {
            }
            activity.dataHelper.notifyDataSetChanged();
            activity.categoryRecyclerView.setAdapter(activity.dataHelper);
            // Trending videos load 100 ms later, after the category row is in place.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.loadTrendingVideos();
                }
            }, 100);
        } else {
            // An error flag sends the same request again at once, with a new callback of this
            // type.
            activity.apiService.getCategories(
                    ApiConfig.prepareKey(ApiConfig.apiKey)
            ).enqueue(new MainCategoryCallback(activity));
        }
    }
}
