/*
 * Fills the sub-tab category screen with the tags of a TagResponse as a vertical list, then stops
 * the loading shimmer. Both the response path and the failure path hide the loading view. A null
 * body or an error flag shows no tags.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrafen.statusforwhatsapp.SubTabCategoryActivity;

import app.video.adapter.SpecialTagAdapter;
import app.model.TagResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubTabCategoryCallback implements Callback<TagResponse> {
    public final SubTabCategoryActivity activity;

    public SubTabCategoryCallback(SubTabCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
        // A new adapter is built on every response, even an error one; the activity takes its
        // taps.
        activity.adapter = new SpecialTagAdapter(activity, activity);

        if (response.body() != null && !response.body().error) {
            // If anything in this block throws, the remaining steps are silently skipped.
            try {
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                        LinearLayoutManager.VERTICAL, false);
                activity.recyclerView.setLayoutManager(layoutManager);
                activity.recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Tags are appended to the activity's own list, which is then copied in full into
                // the adapter's list.
                activity.items.addAll(response.body().response);
                // The adapter is attached before its list is filled. notifyDataSetChanged below
                // makes the view redraw with the copied tags.
                activity.recyclerView.setAdapter(activity.adapter);
                try {
                    activity.adapter.items.clear();
                    activity.adapter.items.addAll(activity.items);
                } catch (Exception e) {
                }
                activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
        // Stop loading shimmer
        activity.shimmerLayout.stopShimmer();
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<TagResponse> call, Throwable t) {
        // A failed call shows no tags but still ends the loading state.
        activity.shimmerLayout.stopShimmer();
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
